package nro;

import javax.microedition.lcdui.Image;

import game.GameScreen;
import game.Player;
import game.TileMap;
import unnamed.MathUtil;
import unnamed.StringDecoder;
import unnamed.GeometryMath;
import unnamed.GameCanvasView;

/**
 * The space-travel screen: the ship flies across rows of stars while the travel lasts (mode 0:
 * scale seconds, counted in speed), or in a short run (mode 1). In mode 0 a player with gems may
 * hurry: the command asks for confirmation, then the ship speeds off. When the run ends the
 * in-game screen sends the travel request.
 */
public final class SpaceTravelScreen
        extends InputController
        implements IActionListener {

    private int[] sinTable;
    private int[] cosTable;
    private static int[] constants;

    public long lastTimeMillis;
    public long nowMillis;

    public byte mode;

    private int offsetX;
    private int offsetY;
    private static Image backgroundImage;
    public short speed;
    
    /**
     * Lazily created on first call; later calls return the same screen, so its star rows keep
     * their positions across shows.
     */
    private static SpaceTravelScreen instance;

    private int[] rangeTable;
    /**
     * Reading constants here is valid because the static block fills the table before any instance
     * exists. ticks must stay declared above coords, which is sized from it.
     */
    private int phase = constants[0];
    public short scale;

    private int ticks = constants[1];
    private static Image overlayImage;
    private int[] coords = new int[ticks];
    private boolean mirrored;
    private boolean finished;

    static {
        initConstants();
        backgroundImage = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10410A113117171C001C025A01141A1C1D0B153B0D1B1F46050000"));
        overlayImage = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10411309101C08091840170602"));
    }

    /**
     * Layers are painted back to front: background fill, slow rows, the mode's image, fast rows,
     * then the base screen on top.
     */
    public final void paint(GameGraphics g) {
        g.setColor(mode
                == 0 ? constants[2] : constants[4]);
        g.fillRect(constants[2],
                constants[2],
                MathUtil.screenWidth,
                MathUtil.screenHeight);
        for (int i = constants[2]; i
                < ticks; i++) {
            g.setColor(mode
                    == 0 ? constants[5] : constants[6]);
            g.fillRect(coords[i],
                    cosTable[i],
                    constants[7], constants[8]);
        }
        if (mode == 0) {
            g.drawRegion(backgroundImage,
                    constants[2], constants[2], constants[9], constants[10], constants[11],
                    offsetX
                    + offsetY,
                    MathUtil.screenHeight
                    / constants[8], constants[12]);
        }

        if (mode == constants[3]) {
            g.drawRegion(overlayImage,
                    constants[2], constants[2], constants[13], constants[14], constants[8],
                    offsetX
                    + offsetY,
                    MathUtil.screenHeight
                    / constants[8], constants[12]);
        }

        for (int i = constants[2]; i
                < ticks; i++) {
            g.setColor(mode
                    == 0 ? constants[15] : constants[16]);
            g.fillRect(sinTable[i],
                    rangeTable[i], constants[17], constants[12]);
        }
        super.paint(g);
    }

    /**
     * Rows are evenly spaced down the screen with random x. For example, a 320-pixel height over
     * 20 rows gives y = 0, 16, 32 and so on.
     */
    public SpaceTravelScreen() {
        cosTable = new int[ticks];
        for (int i = constants[2];
             i < ticks; i++) {
            coords[i] = GeometryMath.random(constants[2],
                    MathUtil.screenWidth);
            cosTable[i] = i
                    * (MathUtil.screenHeight
                    / ticks);
        }

        sinTable = new int[ticks];
        rangeTable = new int[ticks];
        for (int i = constants[2];
             i < ticks; i++) {
            sinTable[i] = GeometryMath.random(constants[2],
                    MathUtil.screenWidth);
            rangeTable[i] = i * (MathUtil.screenHeight
                    / ticks);
        }
    }

    /**
     * Clears mirrored and finished so a new showing can finish again. The command button is
     * offered only in mode 0 when the session count is positive.
     */
    public final void show() {
        mirrored = constants[2] != 0;
        finished = constants[2] != 0;

        if (Player.local()
                .getCount() > 0 && mode == 0) {
            center = new GameCanvasView(Texts.commandLabel, this, constants[3], null);

        } else {
            center = null;
        }
        offsetY = constants[2];
        super.start();
    }

    public final void reset() {
        super.reset();
    }

    public static SpaceTravelScreen getInstance() {
        if (instance == null) {
            instance = new SpaceTravelScreen();
        }
        return instance;
    }

    public final void update() {
        if (mode == 0) {
            if (!mirrored) {
                // scale must be nonzero or this division throws. For example, with width 240,
                // speed 3 and scale 6, offsetY is 120 * 3 / 6 = 60.
                offsetY = MathUtil.screenWidth
                        / constants[8] * speed / scale;
            }
        } else {
            offsetY += constants[8];
        }
        TileMap.blocked = constants[2]
                != 0;
        // ease offsetX toward half the screen width
        offsetX = (((MathUtil.screenWidth
                / constants[8]
                + offsetX)
                / constants[8]
                + offsetX)
                / constants[8]
                + offsetX)
                / constants[8];
        if (mode == constants[3]) {
            offsetX = constants[2];
        }
        for (int i = constants[2]; i
                < ticks; i++) {
            int[] column = this.coords;
            // Back rows move at half the phase speed of the front rows, which gives a parallax
            // effect.
            column[i] -= phase
                    / constants[8];
            // A row past -20 wraps back to the right edge, so it never disappears.
            if (column[i] < constants[18]) {
                column[i] = MathUtil.screenWidth;
            }
        }
        for (int i = constants[2]; i
                < ticks; i++) {
            int[] positions = sinTable;
            positions[i] -= phase;
            
            if (sinTable[i] < constants[18]) {
                sinTable[i] = MathUtil.screenWidth;
            }
        }

        // phase grows by 1 every third frame, or by 2 once mirrored. It is capped at 25, or at 80
        // once mirrored.
        if (MathUtil.gameTick
                % constants[12] == 0) {
            phase += mirrored
                    ? constants[8] : constants[3];
        }
        if (phase
                > (mirrored ? constants[19] : constants[20])) {
            phase = mirrored
                    ? constants[19] : constants[20];
        }
        nowMillis = System.currentTimeMillis();
        
        // speed increases by 1 at most once per elapsed second, whatever the frame rate.
        if (nowMillis
                - lastTimeMillis
                >= 1000L) {
            speed += constants[3];
            lastTimeMillis = nowMillis;
        }

        if (mirrored) {
            offsetY += constants[12];
        }
        // The finished flag makes onScreenFinished fire only once per showing, even though offsetY
        // keeps growing.
        if (offsetY
                >= MathUtil.screenWidth
                / constants[8] + constants[21] && !finished) {
            finished = constants[3] != 0;

            GameScreen.getInstance()
                    .onScreenFinished();
        }
        super.update();
    }

    private static void initConstants() {
        constants = new int[21 + 1];
        constants[0] = 5;
        constants[1] = 20;
        constants[2] = 0;
        constants[3] = 1;
        constants[4] = 3056895;
        constants[5] = 14802654;
        constants[6] = 11140863;
        constants[7] = 10;
        constants[8] = 2;
        constants[9] = 72;
        constants[10] = 95;
        constants[11] = 7;
        constants[12] = 3;
        constants[13] = 144;
        constants[14] = 79;
        constants[15] = 14935011;
        constants[16] = 7536127;
        constants[17] = 18;
        constants[18] = -20;
        constants[19] = 80;
        constants[20] = 25;
        constants[21] = 30;
    }

    /**
     * Command 1 opens a confirm dialog whose buttons send commands 2 and 3. Command 2 only takes
     * effect while the session count is positive. It starts the mirrored run and removes the
     * command button.
     */
    public final void perform(int commandType, Object data) {
        if (commandType == constants[3]) {
            MathUtil.showConfirmDialog(Texts.confirmPrompt, new GameCanvasView(Texts.confirmLabel, this, constants[8], null), new GameCanvasView(Texts.cancelLabel, this, constants[12], null));
        }
        if (commandType == constants[8] && Player.local()
                .getCount() > 0) {
            mirrored = constants[3] != 0;
            MathUtil.closeDialog();
            center = null;
        }
        if (commandType == constants[12]) {
            MathUtil.closeDialog();
        }
    }
}
