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
 * travelSeconds seconds, counted in elapsedSeconds), or in a short run (mode 1). In mode 0 a player with gems may
 * hurry: the command asks for confirmation, then the ship speeds off. When the run ends the
 * in-game screen sends the travel request.
 */
public final class SpaceTravelScreen
        extends InputController
        implements IActionListener {

    private int[] fastRowX;
    private int[] slowRowY;
    private static int[] constants;

    /**
     * This starts at 0, so the first update counts a second at once.
     */
    public long lastTimeMillis;
    public long nowMillis;

    /**
     * Mode 0 is the timed travel with shipImage. Mode 1 is the run with runShipImage.
     */
    public byte mode;

    private int offsetX;
    private int travelX;
    private static Image shipImage;
    /**
     * show resets neither this, starSpeed nor the star rows.
     */
    public short elapsedSeconds;
    
    /**
     * Lazily created on first call; later calls return the same screen, so its star rows keep
     * their positions across shows.
     */
    private static SpaceTravelScreen instance;

    private int[] fastRowY;
    /**
     * Reading constants here is valid because the static block fills the table before any instance
     * exists. rowCount must stay declared above slowRowX, which is sized from it.
     */
    private int starSpeed = constants[0];
    public short travelSeconds;

    private int rowCount = constants[1];
    private static Image runShipImage;
    private int[] slowRowX = new int[rowCount];
    private boolean hurrying;
    private boolean finished;

    static {
        initConstants();
        // Both images are loaded once, when the class loads, and are shared by every showing.
        shipImage = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10410A113117171C001C025A01141A1C1D0B153B0D1B1F46050000"));
        runShipImage = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10411309101C08091840170602"));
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
                < rowCount; i++) {
            g.setColor(mode
                    == 0 ? constants[5] : constants[6]);
            g.fillRect(slowRowX[i],
                    slowRowY[i],
                    constants[7], constants[8]);
        }
        if (mode == 0) {
            // This draws a 72 by 95 region from the image's top-left, at x offsetX + travelX and
            // half the screen height.
            g.drawRegion(shipImage,
                    constants[2], constants[2], constants[9], constants[10], constants[11],
                    offsetX
                    + travelX,
                    MathUtil.screenHeight
                    / constants[8], constants[12]);
        }

        if (mode == constants[3]) {
            // Mode 1 draws a 144 by 79 region at the same place.
            g.drawRegion(runShipImage,
                    constants[2], constants[2], constants[13], constants[14], constants[8],
                    offsetX
                    + travelX,
                    MathUtil.screenHeight
                    / constants[8], constants[12]);
        }

        for (int i = constants[2]; i
                < rowCount; i++) {
            g.setColor(mode
                    == 0 ? constants[15] : constants[16]);
            g.fillRect(fastRowX[i],
                    fastRowY[i], constants[17], constants[12]);
        }
        super.paint(g);
    }

    /**
     * Rows are evenly spaced down the screen with random x. For example, a 320-pixel height over
     * 20 rows gives y = 0, 16, 32 and so on.
     */
    public SpaceTravelScreen() {
        slowRowY = new int[rowCount];
        for (int i = constants[2];
             i < rowCount; i++) {
            slowRowX[i] = GeometryMath.random(constants[2],
                    MathUtil.screenWidth);
            // Integer division applies here. A height of 250 over 20 rows gives a step of 12, so
            // the bottom 10 pixels get no row.
            slowRowY[i] = i
                    * (MathUtil.screenHeight
                    / rowCount);
        }

        fastRowX = new int[rowCount];
        fastRowY = new int[rowCount];
        for (int i = constants[2];
             i < rowCount; i++) {
            fastRowX[i] = GeometryMath.random(constants[2],
                    MathUtil.screenWidth);
            fastRowY[i] = i * (MathUtil.screenHeight
                    / rowCount);
        }
    }

    /**
     * Clears hurrying and finished so a new showing can finish again. The command button is
     * offered only in mode 0 when the player has gems.
     */
    public final void show() {
        hurrying = constants[2] != 0;
        finished = constants[2] != 0;

        if (Player.local()
                .getCount() > 0 && mode == 0) {
            // The command sends 1 to perform, which opens the confirm dialog.
            center = new GameCanvasView(Texts.commandLabel, this, constants[3], null);

        } else {
            center = null;
        }
        // travelX restarts at 0 on each showing, but offsetX keeps its eased value.
        travelX = constants[2];
        super.start();
    }

    public final void tick() {
        super.tick();
    }

    public static SpaceTravelScreen getInstance() {
        if (instance == null) {
            instance = new SpaceTravelScreen();
        }
        return instance;
    }

    public final void update() {
        if (mode == 0) {
            if (!hurrying) {
                // travelSeconds must be nonzero or this division throws. For example, with width 240,
                // elapsedSeconds 3 and travelSeconds 6, travelX is 120 * 3 / 6 = 60.
                travelX = MathUtil.screenWidth
                        / constants[8] * elapsedSeconds / travelSeconds;
            }
        } else {
            // Mode 1 moves 2 pixels every frame, whatever the time.
            travelX += constants[8];
        }
        // Every update sets this to false.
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
            // In mode 1 the easing is thrown away and the ship is drawn at travelX alone.
            offsetX = constants[2];
        }
        for (int i = constants[2]; i
                < rowCount; i++) {
            // Back rows move at half the starSpeed of the front rows, which gives a parallax
            // effect.
            slowRowX[i] -= starSpeed
                    / constants[8];
            // A row past -20 wraps back to the right edge, so it never disappears.
            if (slowRowX[i] < constants[18]) {
                slowRowX[i] = MathUtil.screenWidth;
            }
        }
        for (int i = constants[2]; i
                < rowCount; i++) {
            fastRowX[i] -= starSpeed;
            
            if (fastRowX[i] < constants[18]) {
                fastRowX[i] = MathUtil.screenWidth;
            }
        }

        // starSpeed grows by 1 every third frame, or by 2 once hurrying. It is capped at 25, or at 80
        // once hurrying.
        if (MathUtil.gameTick
                % constants[12] == 0) {
            starSpeed += hurrying
                    ? constants[8] : constants[3];
        }
        if (starSpeed
                > (hurrying ? constants[19] : constants[20])) {
            starSpeed = hurrying
                    ? constants[19] : constants[20];
        }
        nowMillis = System.currentTimeMillis();
        
        // elapsedSeconds increases by 1 at most once per elapsed second, whatever the frame rate.
        if (nowMillis
                - lastTimeMillis
                >= 1000L) {
            elapsedSeconds += constants[3];
            lastTimeMillis = nowMillis;
        }

        if (hurrying) {
            // While hurrying, travelX no longer follows time. It grows 3 pixels per frame from
            // where it was.
            travelX += constants[12];
        }
        // The finished flag makes onScreenFinished fire only once per showing, even though travelX
        // keeps growing.
        if (travelX
                >= MathUtil.screenWidth
                / constants[8] + constants[21] && !finished) {
            finished = constants[3] != 0;

            GameScreen.getInstance()
                    .onScreenFinished();
        }
        super.update();
    }

    private static void initConstants() {
        // The size 22 covers indexes 0 to 21.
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
     * effect while the player has gems. It starts the hurrying run and removes the
     * command button.
     */
    public final void perform(int commandType, Object data) {
        if (commandType == constants[3]) {
            MathUtil.showConfirmDialog(Texts.confirmPrompt, new GameCanvasView(Texts.confirmLabel, this, constants[8], null), new GameCanvasView(Texts.cancelLabel, this, constants[12], null));
        }
        // The gem count is checked again here, not only when the command was offered.
        if (commandType == constants[8] && Player.local()
                .getCount() > 0) {
            hurrying = constants[3] != 0;
            MathUtil.closeDialog();
            // With the command removed, the hurry cannot be asked for again in this showing.
            center = null;
        }
        if (commandType == constants[12]) {
            MathUtil.closeDialog();
        }
    }
}
