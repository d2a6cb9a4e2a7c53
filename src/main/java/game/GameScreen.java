package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import nro.Camera;
import nro.GameConfig;
import nro.GameController;
import nro.IActionListener;
import nro.InputController;
import nro.Listener;
import nro.MovingEntity;
import nro.Popup;
import nro.PopupLabel;
import nro.ScreenGraphics;
import nro.SpriteDrawer;
import unnamed.GameCanvasView;
import unnamed.MathUtil;
import unnamed.TextResources;

/**
 * The in-game screen: the map, its exits and their labels, the players, the info panel and the
 * camera that follows the local player. Its right soft key opens the chat box, whose text goes
 * to the server as chat (onResult). Reaching an exit that the player walked to asks the server
 * for the next map.
 */
public final class GameScreen extends InputController implements IActionListener, Listener {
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
    // The players on the map, the local one first.
    public static Vector players = new Vector();
    public static InfoPanel infoPanel = new InfoPanel();
    // While useOwnCommands is set, leftCommand and rightCommand take the soft keys' place.
    public boolean useOwnCommands;
    public GameCanvasView leftCommand;
    public GameCanvasView rightCommand;
    private static final int CHAT = 1;
    // Cleared while a popup's input takes the keys: the screen's own keys (the labels, the soft
    // keys) wait.
    public boolean enabled = true;
    // The screen's group of units, each with a timer; while a popup shows, its cursor and the
    // units' timers go back to their start (GameEntity.update).
    public UnitGroup group = new UnitGroup();

    static {
        // The table is filled before anything reads it; frameCount is read from it on the next
        // line.
        initConstants();
        // frameCount starts from a table entry rather than a literal, so it depends on
        // initConstants having run first.
        frameCount = GameScreen.constants[33];
    }

    public GameScreen() {
        right = new GameCanvasView(TextResources.inputLabel, this, CHAT, null);
    }

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public void start() {
        current = this;
        super.start();
    }

    public void update() {
        Player me = Player.local();
        boolean walking = me.target != null;
        me.update();
        // Arrived where it walked: an exit there leads to the next map, asked once.
        if (walking && me.target == null && !Player.waitingAction) {
            for (int i = 0; i < TileMap.entities.size(); i++) {
                MovingEntity exit = (MovingEntity) TileMap.entities.elementAt(i);
                if (me.x >= exit.left && me.x <= exit.x && me.y >= exit.w && me.y <= exit.y) {
                    Player.waitingAction = true;
                    Service.getInstance().requestChangeMap(i);
                    break;
                }
            }
        }
        Camera.width = MathUtil.width;
        Camera.height = MathUtil.height;
        Camera.follow(me.x, me.y, TileMap.pixelWidth, TileMap.pixelHeight);
        TileMap.updateView();
        Popup.updateAll();
        GameConfig.tick();
        if (enabled) {
            PopupLabel.update();
        }
        infoPanel.update();
        if (enabled) {
            super.update();
        }
    }

    public void paint(ScreenGraphics g) {
        MathUtil.beginDraw(g);
        g.translate(-Camera.x, -Camera.y);
        TileMap.drawTiles(g);
        for (int i = 0; i < PopupLabel.labels.size(); i++) {
            ((PopupLabel) PopupLabel.labels.elementAt(i)).paint(g);
        }
        for (int i = 0; i < players.size(); i++) {
            ((Player) players.elementAt(i)).paint(g);
        }
        TileMap.paintTiles(g);
        MathUtil.endDraw(g);
        infoPanel.paint(g);
        super.paint(g);
        if (useOwnCommands) {
            SpriteDrawer.drawLayers(g, leftCommand, null, rightCommand);
        }
        Popup.paintAll(g);
        GameConfig.render(g);
    }

    // The chat command opens the chat box for this screen.
    public void perform(int actionId, Object param) {
        if (actionId == CHAT) {
            GameController box = GameController.getInstance();
            box.startGame();
            box.handler = this;
            box.setAddress("");
        }
    }

    // The chat box's text: sent to the server as chat.
    public void onResult(String what, String value) {
        Service.getInstance().chat(what);
    }

    // The chat box closed empty.
    public void onReset() {
    }

    // The entries that the screen reads: the menu state, the direction and mode, the frame count.
    private static void initConstants() {
        constants = new int[34];
        constants[0] = 0;
        constants[1] = 1;
        constants[33] = 0;
    }
}
