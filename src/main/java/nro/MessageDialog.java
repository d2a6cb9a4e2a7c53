/*
 * Shows a message box anchored near the bottom of the screen. setInfo or setText wraps the text to
 * fit the frame, and paint draws the frame, an optional spinner, the lines, and then the base
 * dialog. show and showTimed make this MathUtil.currentDialog. showTimed also sets a 5000 ms
 * deadline, which updateState checks on each call and closes the dialog once it passes.
 */
package nro;

import unnamed.GameCanvasView;
import unnamed.MathUtil;

public final class MessageDialog extends Dialog {

    private String[] lines;
    /**
     * Horizontal inset used on both sides: the frame starts at x = viewWidth and is two insets
     * narrower than the screen. Reading consts here works because the static block runs before
     * instance initializers.
     */
    private int viewWidth = consts[0];
    private int viewHeight;
    /**
     * -1 means no timeout. Any other value is the Clock.now() deadline after which
     * updateState() closes the dialog.
     */
    private long lastTime = -1L;
    public boolean withSpinner;
    private static int[] consts;

    static {
        initConstants();
    }


    /**
     * Up to 176 px wide gives an inset of 10, above 320 gives 80, and anything in between keeps
     * 35.
     */
    public MessageDialog() {
        if (MathUtil.screenWidth <= consts[1]) {
            viewWidth = consts[2];
        }
        if (MathUtil.screenWidth > consts[3]) {
            viewWidth = consts[4];
        }
    }

    public final void updateState() {
        super.updateState();
        // Close the dialog once its display time has run out.
        if (lastTime != -1L
                && Clock.now() > lastTime) {
            MathUtil.closeDialog();
        }
    }

    public final void setInfo(String s, GameCanvasView left, GameCanvasView center, GameCanvasView right) {
        // Wrap width leaves 20 px beyond both insets; for example, a 240 px screen with inset 35
        // wraps at 240 - 90 = 150 px.
        lines = GameFont.normal.splitToLines(s, MathUtil.screenWidth - ((viewWidth << consts[5]) + consts[6]));
        tertiary = left;
        secondary = center;
        primary = right;
        // Height stays 80 for up to four lines; from five lines on it fits the text, so 6 lines of
        // 14 px give 104.
        viewHeight = consts[4];
        if (lines.length >= consts[7]) {
            viewHeight = lines.length * GameFont.normal.getHeight() + consts[6];
        }
        // Place the commands along the bottom of the screen in touch mode.
        if (MathUtil.isTouch) {
            // The fields were just assigned from these parameters, so the null check guards them
            // too. On a 240 px screen the x positions are 47, 85 and 125, all 50 px above the
            // bottom.
            if (left != null) {
                tertiary.x = MathUtil.screenWidth / consts[8] - consts[9] - consts[7];
                tertiary.y = MathUtil.screenHeight - consts[10];
            }
            if (right != null) {
                primary.x = MathUtil.screenWidth / consts[8] + consts[7];
                primary.y = MathUtil.screenHeight - consts[10];
            }
            if (center != null) {
                secondary.x = MathUtil.screenWidth / consts[8] - consts[0];
                secondary.y = MathUtil.screenHeight - consts[10];
            }
        }
        // consts[11] is 0, so this always clears the spinner; it appears only if the public field
        // is set after this call.
        withSpinner = consts[11] != 0;
        lastTime = -1L;
    }

    /**
     * Rewraps and resizes like setInfo but leaves the commands, spinner and timeout as they are.
     */
    public final void setText(String s) {
        lines = GameFont.normal.splitToLines(s, MathUtil.screenWidth - ((viewWidth << consts[5]) + consts[6]));
        viewHeight = consts[4];
        if (lines.length >= consts[7]) {
            viewHeight = lines.length * GameFont.normal.getHeight() + consts[6];
        }
    }

    public final void paint(GameGraphics g) {
        g.setClip(consts[11], consts[11], MathUtil.screenWidth, MathUtil.screenHeight);
        // While painting is suspended, only the clip is reset.
        if (!MathUtil.paintSuspended) {
            // The frame ends 38 px above the screen bottom. With a 320 px screen and height 80,
            // frameY is 202, and three 14 px lines start at 202 + 19 - 2 = 219.
            int frameY = MathUtil.screenHeight - viewHeight - consts[12];
            int frameWidth = MathUtil.screenWidth - (viewWidth << consts[5]);
            SpriteDrawer.drawFrame(viewWidth, frameY, frameWidth,
                    viewHeight, g);
            // Center the text block vertically inside the frame.
            int textY = frameY + (viewHeight - lines.length * GameFont.normal.getHeight()) / consts[8] - consts[8];
            if (withSpinner) {
                // With the spinner, the text shifts down 8 px and the indicator is drawn 12 px above
                // the first line.
                textY += 8;
                MathUtil.drawIndicator(MathUtil.halfWidth, textY - consts[13], g);
            }
            int index = consts[11];
            while (index < lines.length) {
                GameFont.normal.drawString(g, lines[index], MathUtil.halfWidth, textY, consts[8]);
                index++;
                textY += GameFont.normal.getHeight();
            }
            // The base dialog paints last, on top of the frame and text.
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
        setInfo(Texts.timedMessage, null, null, null);
        MathUtil.currentDialog = this;
        // The deadline must be set after setInfo, which resets lastTime to -1.
        lastTime = Clock.now() + 5000L;
    }

    public final void show() {
        MathUtil.currentDialog = this;
        // Keeps the lines from the last setInfo or setText and cancels any pending timeout.
        lastTime = -1;
    }
}
