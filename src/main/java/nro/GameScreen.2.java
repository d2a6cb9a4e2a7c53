package nro;

import javax.microedition.lcdui.Image;
import unnamed.GameCanvasView;

public final class GameScreen extends BaseScreen implements GameListener {
    private static long lastUpdateTime;
    public boolean isRunning;
    public static GameScreen current;
    public static int frameCount;
    private int cursorY;
    private static long lastTickTime;
    public int energy;
    /**
     * Instance field initializers read the static constants table, so it must already be filled
     * when a GameScreen is built; the static block guarantees this because it runs before any
     * constructor.
     */
    public int menuState = GameScreen.constants[0];
    private int selectedTab;
    private static Overlay sharedOverlay;
    public static MenuItem menuItem;
    private int selectedIndex;
    public Overlay overlay;
    private int lastKey;
    public byte direction = (byte) GameScreen.constants[1];
    public GameCanvasView canvas;
    private static int frameDelay;
    private Image background;
    private String[] texts;
    private int pendingAction;
    private static int[] constants;
    public GameCanvasView gameCanvas;
    public byte mode = (byte) GameScreen.constants[1];
    public int health;
    public String[] labels;
    public static int playerLevel;
    private int scrollOffset;
    public int lives;
    private static boolean soundOn;
    private int tickCounter;
    private static String statusText;
    public int speed;
    private int highlightIndex;
    public GameCanvasView overlayCanvas;
    public static GameScreen instance;
    public int score;
    public int hitCount;
    public int timer;

    static {
        // The table is filled before anything reads it; frameCount is read from it on the next
        // line.
        initConstants();
        // frameCount starts from a table entry rather than a literal, so it depends on
        // initConstants having run first.
        frameCount = GameScreen.constants[33];
    }
}
