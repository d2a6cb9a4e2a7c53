package nro;

import unnamed.Command;
import unnamed.GameCanvas;

public final class GameScreen extends Dialog {

    private String[] lines;
    private int viewWidth = consts[0];
    private int viewHeight;
    /**
     * -1 means no timeout. Any other value is the Clock.now() deadline after which update() closes
     * the dialog.
     */
    private long lastTime = -1L;
    public boolean paused;
    private static int[] consts;

    static {
        // This must run before any instance exists, because the viewWidth field initializer reads
        // consts.
        initConstants();
    }


    /**
     * The side margin depends on screen width: 10 at 176 px or less, 80 above 320, and 35
     * otherwise.
     */
    public GameScreen() {
        if (GameCanvas.screenWidth <= consts[1]) {
            viewWidth = consts[2];
        }
        if (GameCanvas.screenWidth > consts[3]) {
            viewWidth = consts[4];
        }
    }

    public final void update() {
        super.update();
        // Close the dialog once its display time has run out.
        if (lastTime != -1L
                && Clock.now() > lastTime) {
            GameCanvas.closeDialog();
        }
    }

    public final void setInfo(String s, Command left, Command center, Command right) {
        // The wrap width leaves both margins plus 20. For example, a 240 px screen with margin 35
        // gives 240 - 90 = 150.
        lines = Fonts.baseFont.splitToLines(s, GameCanvas.screenWidth - ((viewWidth << consts[5]) + consts[6]));
        leftCommand = left;
        centerCommand = center;
        rightCommand = right;
        // The frame is 80 high unless there are five or more lines. Then it is the line count
        // times the font height, plus 20.
        viewHeight = consts[4];
        if (lines.length >= consts[7]) {
            viewHeight = lines.length * Fonts.baseFont.getHeight() + consts[6];
        }
        // Place the commands along the bottom of the screen in touch mode.
        if (GameCanvas.isTouch) {
            if (left != null) {
                // The left command ends 5 px left of center and the right one starts 5 px right of
                // it. All three sit 50 px above the bottom.
                leftCommand.x = GameCanvas.screenWidth / consts[8] - consts[9] - consts[7];
                leftCommand.y = GameCanvas.screenHeight - consts[10];
            }
            if (right != null) {
                rightCommand.x = GameCanvas.screenWidth / consts[8] + consts[7];
                rightCommand.y = GameCanvas.screenHeight - consts[10];
            }
            if (center != null) {
                centerCommand.x = GameCanvas.screenWidth / consts[8] - consts[0];
                centerCommand.y = GameCanvas.screenHeight - consts[10];
            }
        }
        paused = consts[11] != 0;
        // Clearing the deadline here is why showTimed sets it only after calling setInfo.
        lastTime = -1L;
    }

    public final void setText(String s) {
        lines = Fonts.baseFont.splitToLines(s, GameCanvas.screenWidth - ((viewWidth << consts[5]) + consts[6]));
        viewHeight = consts[4];
        if (lines.length >= consts[7]) {
            viewHeight = lines.length * Fonts.baseFont.getHeight() + consts[6];
        }
    }

    public final void paint(Graphics g) {
        g.setClip(consts[11], consts[11], GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (!ScreenState.paintSuspended) {
            // The frame's bottom edge stays 38 px above the screen bottom.
            int frameY = GameCanvas.screenHeight - viewHeight - consts[12];
            int frameWidth = GameCanvas.screenWidth - (viewWidth << consts[5]);
            Frames.paintFrame(viewWidth, frameY, frameWidth,
                    viewHeight, g);
            // Center the text block vertically inside the frame.
            int textY = frameY + (viewHeight - lines.length * Fonts.baseFont.getHeight()) / consts[8] - consts[8];
            if (paused) {
                // In paused mode the text shifts down 8 px, and the indicator is drawn 12 px above
                // the first line.
                textY += 8;
                GameCanvas.drawIndicator(GameCanvas.halfWidth, textY - consts[13], g);
            }
            int index = consts[11];
            while (index < lines.length) {
                Fonts.drawFont.drawString(g, lines[index], GameCanvas.halfWidth, textY, consts[8]);
                index++;
                textY += Fonts.baseFont.getHeight();
            }
            super.paint(g);
        }
    }

    private static void initConstants() {
        consts = new int[14];
        consts[ 0] = 35;
        consts[ 1] = 176;
        consts[ 2] = 10;
        consts[ 3] = 320;
        consts[ 4] = 80;
        consts[ 5] = 1;
        consts[ 6] = 20;
        consts[ 7] = 5;
        consts[ 8] = 2;
        consts[ 9] = 68;
        consts[10] = 50;
        consts[11] = 0;
        consts[12] = 38;
        consts[13] = 12;
    }

    public final void showTimed() {
        setInfo(Texts.timedMessage, (Command) null, (Command) null, (Command) null);
        GameCanvas.currentDialog = this;
        // The dialog closes itself about 5000 ms later.
        lastTime = Clock.now() + 5000L;
    }

    public final void show() {
        GameCanvas.currentDialog = this;
        lastTime = -1;
    }
}
