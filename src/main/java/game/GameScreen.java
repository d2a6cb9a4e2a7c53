package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import bot.Navigator;
import bot.TimedTask;
import drawing.GridDrawer;
import guard.Guard;
import features.ThrottledPreloader;
import input.ValueChecker;
import loader.FontImageLoader;
import nro.Camera;
import nro.Cell;
import nro.ClanIconChooser;
import nro.BackgroundEffect;
import nro.Fireworks;
import nro.Entry;
import nro.AnimatedObject;
import nro.Bullet;
import nro.CodeDispatcher;
import nro.Codec;
import nro.GameConfig;
import nro.GameController;
import nro.GameFont;
import nro.IActionListener;
import nro.ImageCache;
import nro.InputController;
import nro.Listener;
import nro.Mascot;
import nro.MenuItem;
import nro.Monster;
import nro.MovingEntity;
import nro.Effects;
import nro.Popup;
import nro.PopupLabel;
import nro.GameGraphics;
import nro.SpriteCache;
import nro.SpriteDrawer;
import tools.LineRenderer;
import nro.Texts;
import timer.TimedTrigger;
import nro.StatusLoader;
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
    // The state that navigation.TaskRunner shows game.Overlay by (any but 0, 7 and 14); nothing in
    // the tree sets it, so the overlay stays hidden.
    public static int state;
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
    // The players on the map, the local one first.
    public static Vector players = new Vector();
    public static InfoPanel infoPanel = new InfoPanel();
    // While useOwnCommands is set, leftCommand and rightCommand take the soft keys' place.
    public boolean useOwnCommands;
    // Set while the screen is suspended: the background layers' images are then neither loaded nor
    // let go of.
    public boolean suspended;
    public GameCanvasView leftCommand;
    public GameCanvasView rightCommand;
    private static final int CHAT = 1;
    // The helper mascot's marker (its art is not in the tree) and bubble text, and the
    // item it points at; the panels over the map that take the soft keys while they show: the
    // clan icon chooser, the clan feed (while menuItem, its newest entry, is set) and an item's
    // description.
    public static Image markerImage;
    public String infoText = "";
    public Object currentItem;
    public final ClanIconChooser iconChooser = new ClanIconChooser();
    public Cell describedItem;
    private static final int CLOSE_PANEL = 2;
    private final GameCanvasView closePanel = new GameCanvasView(Texts.rightCommandCaption, this, CLOSE_PANEL, null);
    // The saved named list that Entry.load shows, and the status data file's loader.
    private Vector savedNames = new Vector();
    public static StatusLoader statusLoader;
    // The frames the screen still shakes (a skill's strike sets them).
    public static int effectTimer;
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
        // The in-game screen from the first, so that the first map's effects find it.
        current = this;
        right = new GameCanvasView(TextResources.inputLabel, this, CHAT, null);
        // The tile cache: its blank placeholder, sheet images and sprite table.
        SpriteCache.createBlank();
        SpriteCache.loadImages();
        SpriteCache.create();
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
        // The saved named list from its record store; the status data file, asked of the server
        // once, on the loader's own thread.
        Entry.load();
        if (statusLoader == null) {
            statusLoader = new StatusLoader();
            statusLoader.init();
            new Thread(statusLoader).start();
        }
    }

    public void update() {
        Player me = Player.local();
        boolean walking = me.target != null;
        me.update();
        // Arrived where it walked: an exit there leads to the next map, asked once.
        if (walking && me.target == null && !Player.waitingAction) {
            for (int i = 0; i < TileMap.entities.size(); i++) {
                MovingEntity exit = (MovingEntity) TileMap.entities.elementAt(i);
                if (me.x >= exit.left && me.x <= exit.x && me.y >= exit.top && me.y <= exit.y) {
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
        // Under the lock that a key press takes: a key pressed meanwhile waits for the next frame.
        synchronized (MathUtil.keyPressed) {
            updatePanel();
        }
        BackgroundEffect.update();
        if (enabled) {
            PopupLabel.update();
        }
        infoPanel.update();
        SpriteCache.updateTiles();
        if (MathUtil.gameTick % 1000 == 0) {
            ImageCache.evictStale(ImageCache.cache);
        }
        // The map helpers that run each frame.
        if (TimedTask.enabled) {
            TimedTask.run();
        }
        Navigator.update();
        Guard.run();
        LineRenderer.update();
        // The chat and combat helpers that run each frame, each while its switch is on.
        ThrottledPreloader.update();
        FontImageLoader.sendNext();
        TimedTrigger.tick();
        // The other characters (a boss acts), the monsters, the effects, the skills, the
        // flying effects, the effects coming in, the bullets; the screen's shake. Their lists are
        // held while they run: the handler changes them on the reader's thread.
        synchronized (players) {
            for (int i = 1; i < players.size(); i++) {
                ((Player) players.elementAt(i)).update();
            }
        }
        Monster.updateAll();
        Effects.refreshAll();
        AnimatedObject.updateAll();
        Codec.updateAll();
        CodeDispatcher.updateAll();
        Bullet.updateAll();
        MathUtil.yOffset = effectTimer > 0 && effectTimer-- % 2 == 0 ? 3 : 0;
        if (enabled) {
            super.update();
        }
    }

    public void paint(GameGraphics g) {
        MathUtil.beginDraw(g);
        BackgroundEffect.draw(g);
        g.translate(-Camera.x, -Camera.y);
        TileMap.drawTiles(g);
        for (int i = 0; i < PopupLabel.labels.size(); i++) {
            ((PopupLabel) PopupLabel.labels.elementAt(i)).paint(g);
        }
        Effects.paintKind1(g);
        Monster.paintAll(g);
        for (int i = 0; i < players.size(); i++) {
            ((Player) players.elementAt(i)).paint(g);
        }
        BackgroundEffect.drawFrames(g);
        BackgroundEffect.drawSprites(g);
        AnimatedObject.paintAll(g);
        Codec.paintAll(g);
        Bullet.paintAll(g);
        Effects.paintKind2(g);
        TileMap.paintTiles(g);
        Effects.paintKind3(g);
        Effects.paintKind4(g);
        if (GridDrawer.enabled) {
            GridDrawer.drawGrid(g);
        }
        BackgroundEffect.drawEntries(g);
        if (Fireworks.active) {
            Fireworks.update(g);
        }
        MathUtil.endDraw(g);
        if (LineRenderer.target != null) {
            LineRenderer.drawSegment(g, LineRenderer.target);
        }
        infoPanel.paint(g);
        Mascot.drawFrame(g, Player.local().x, Player.local().y);
        nro.AppLog.paintCooldowns(g);
        paintPanel(g);
        // The saved named list, one name a line at the top right.
        for (int i = 0; i < savedNames.size(); i++) {
            GameFont.normal.drawString(g, ((Entry) savedNames.elementAt(i)).name, MathUtil.width - 4,
                    4 + i * GameFont.normal.getHeight(), 1);
        }
        super.paint(g);
        if (useOwnCommands) {
            SpriteDrawer.drawSoftKeys(g, leftCommand, null, rightCommand);
        }
        Popup.paintAll(g);
        GameConfig.render(g);
    }

    // The chat command opens the chat box for this screen.
    public void perform(int actionId, Object param) {
        if (actionId == CHAT) {
            GameController box = GameController.getInstance();
            box.layOut();
            box.handler = this;
            box.open("");
        } else if (actionId == NOTICE_CLOSE || actionId == NOTICE_OTHER) {
            // Either soft key of the startup notice (unnamed.RemoteConfig) closes it.
            useOwnCommands = false;
            MathUtil.closeDialog();
        }
        if (actionId == CLOSE_PANEL) {
            menuItem = null;
            describedItem = null;
            useOwnCommands = false;
        }
    }

    // The chat box's text: kept as the value it was opened for (input.ValueChecker, from the
    // canvas menu), else sent to the server as chat. Text that is no number keeps nothing.
    public void onResult(String what, String value) {
        try {
            if (ValueChecker.check(what)) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        Service.getInstance().chat(what);
    }

    // The chat box closed empty: a value it was opened for is given up.
    public void onReset() {
        ValueChecker.cancel();
    }

    // The space-travel screen ran its course: the server is asked for where the travel went.
    public void onScreenFinished() {
        Service.getInstance().travel();
    }

    // Puts up the clan feed (menuItem its newest entry) or an item's description.
    public void showPanel(MenuItem newest, Cell item) {
        menuItem = newest;
        describedItem = item;
        leftCommand = null;
        rightCommand = closePanel;
        useOwnCommands = true;
    }

    // The panel that shows takes the keys: the chooser's choice, the description's scroll; the
    // feed's times run. The description closes at the end of its lifetime.
    private void updatePanel() {
        if (iconChooser.showing) {
            iconChooser.update();
        } else if (menuItem != null) {
            for (int i = 0; i < MenuItem.feed.size(); i++) {
                ((MenuItem) MenuItem.feed.elementAt(i)).tickTimer();
            }
        } else if (describedItem != null && !describedItem.layout.update()) {
            perform(CLOSE_PANEL, null);
        }
        if (useOwnCommands) {
            MathUtil.keyPressed[2] = MathUtil.keyPressed[8] = MathUtil.keyPressed[5] = false;
        }
    }

    private void paintPanel(GameGraphics g) {
        if (iconChooser.showing) {
            iconChooser.paint(g);
        } else if (menuItem != null) {
            int rows = Math.min(MenuItem.feed.size(), (MathUtil.height - 80) / 24);
            SpriteDrawer.drawFrame(0, 24, MathUtil.width, rows * 24 + 16, g);
            for (int i = 0; i < rows; i++) {
                ((MenuItem) MenuItem.feed.elementAt(i)).render(g, 0, 32 + i * 24);
            }
        } else if (describedItem != null) {
            describedItem.layout.paint(g);
            describedItem.paintEffects(g, MathUtil.width - 40, describedItem.layout.top);
        }
    }

    // The entries that the screen reads: the menu state, the direction and mode, the frame count.
    private static void initConstants() {
        constants = new int[34];
        constants[0] = 0;
        constants[1] = 1;
        constants[33] = 0;
    }

    // The action ids of the startup notice's soft keys (unnamed.RemoteConfig).
    private static final int NOTICE_CLOSE = 1001;
    private static final int NOTICE_OTHER = 10000;

    /**
     * Shows a notice over the current screen (unnamed.RemoteConfig): the canvas's message dialog
     * with the text; this screen's own commands, which the caller places next, are its soft keys
     * (MathUtil.update hands them to the dialog while useOwnCommands is set).
     */
    public static void showDialog(String message, DialogAction action) {
        getInstance().useOwnCommands = true;
        MathUtil.confirmDialog.setInfo(message == null ? "" : message, null, null, null);
        MathUtil.currentDialog = MathUtil.confirmDialog;
    }

    // The list that the saved named list shows (Entry.load).
    public void show(Vector list) {
        savedNames = list;
    }
}
