package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameMidlet;
import game.GameScreen;
import game.Tracker;
import nro.Dialog;
import nro.GameController;
import nro.GameFont;
import nro.FrameLoopCanvas;
import nro.IActionListener;
import nro.InputController;
import nro.LoginScreen;
import nro.MessageDialog;
import nro.GameGraphics;
import nro.State;
import nro.Text;

/**
 * The main game canvas: the frame loop of FrameLoopCanvas calls update each frame, which runs the
 * current dialog, else the menu while it shows, else the current screen; paint draws the current
 * screen, then the menu, then the current dialog.
 */
public class MathUtil extends FrameLoopCanvas implements IActionListener {
    public static MathUtil instance;
    public static MathUtil mainScreen;
    public static Tracker tracker;
    public static int gameTick;

    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static boolean isTouch;
    public static boolean paintSuspended;
    // Set on a phone too slow for the map's animated water.
    public static boolean lowDetail;
    // Set while memory runs short: the tile cache then lets go of its images past 200.
    public static boolean busy;
    // What nro.Calculator reads: a state and a limit, which nothing sets.
    public static State state;
    public static int limit;
    public static int barColor = 0x303030;
    public static Image[] sprites = new Image[3];
    // The background layers' places (nro.BackgroundEffect's type 13 sets and scrolls them).
    public static int[] tileX, tileY;

    public static InputController currentScreen;
    public static Dialog currentDialog;
    public static MessageDialog confirmDialog;
    public static Menu menu = new Menu();
    public static long lastKeyTime;

    // The screen that follows the splash (the login screen); the splash's line of text.
    public static InputController nextScreen = new LoginScreen();
    public static boolean loadExtra;
    public static String message = "Loading";
    public static int messageY;
    // Set by a map whose background effects include type 3.
    public static boolean enabled;
    // Set while memory runs short: the background layers then let go of their images.
    public static boolean lowMemory;
    private static final GameFont messageFont = new GameFont(0xFFFFFF);

    // Key state by index: 0-9 digits, 10 star, 11 pound, 2/4/6/8 up/left/right/down, 5 fire,
    // 12/13 left/right soft key.
    public static boolean[] keyPressed = new boolean[14];
    public static boolean[] keyHeld = new boolean[14];
    public static boolean pointerClicked;
    public static boolean pointerReleased;
    public static int pointerX;
    public static int pointerY;
    // The popups': the pointer is down now; a side panel that takes part of the screen (none
    // here), a wide layout of the screen (not this one) and its view's height, and painting a popup
    // wherever it is.
    public static boolean isPointerDown;
    public boolean panelShown;
    public int panelWidth;
    public boolean wideMode;
    public int viewHeight;
    public boolean forceDraw;
    // Whether it is a touch screen under the name the clan icon chooser reads: set with it, once.
    public static boolean touchEnabled;

    // The action of the message dialog's command that closes it.
    private static final int CLOSE_DIALOG = 8882;
    private static final int EXIT = 8885;
    /**
     * Eight offsets around a circle about 6 pixels across, taken in turn.
     */
    private static final int[] SPIN_X = {6, 4, 0, -4, -6, -4, 0, 4};
    private static final int[] SPIN_Y = {0, 4, 6, 4, 0, -4, -6, -4};

    private final GameGraphics screenGraphics = new GameGraphics();

    public MathUtil() {
        // The last canvas built replaces both instance and mainScreen.
        instance = this;
        mainScreen = this;
        width = screenWidth = getScaledWidth();
        height = screenHeight = getScaledHeight();
        // Sizes are read once here; halfWidth and messageY keep these first values.
        halfWidth = width / 2;
        messageY = height / 2;
        isTouch = hasPointerEvents();
        confirmDialog = new MessageDialog();
        // A copy taken once; a later change to isTouch does not carry over.
        touchEnabled = isTouch;
    }

    protected void update() {
        // The startup notice (its first frame is tick 0).
        RemoteConfig.update();
        gameTick++;
        // tick runs every frame, even under a dialog or the menu; only update below stops for
        // them.
        if (currentScreen != null) {
            currentScreen.tick();
        }
        // Only one of these takes the frame's input, in order: the dialog, the menu, the chat box,
        // the screen.
        if (currentDialog != null) {
            // While the in-game screen uses its own commands (a notice, GameScreen.showDialog),
            // they are the dialog's soft keys.
            if (GameScreen.getInstance().useOwnCommands) {
                // Copied each frame, so a change to the screen's commands reaches the dialog's
                // soft keys at once.
                currentDialog.tertiary = GameScreen.instance.leftCommand;
                currentDialog.primary = GameScreen.instance.rightCommand;
            }
            currentDialog.updateState();
        } else if (menu.showing) {
            menu.update();
        } else if (GameController.getInstance().enabled) {
            updateChatBox(GameController.getInstance());
        } else if (currentScreen != null) {
            currentScreen.update();
        }
    }

    // The chat box takes the keys while it shows: the left soft key or its OK button sends, the
    // right one or its other button deletes a character or closes, fire opens the native entry.
    private static void updateChatBox(GameController box) {
        if (keyPressed[12] || box.leftCommand.isActive()) {
            // Keys and the tap are cleared before firing, so the same press does not fire again
            // next frame.
            clearKeyPressed();
            pointerClicked = false;
            box.leftCommand.dispatchEvent();
        } else if (keyPressed[13] || box.rightCommand.isActive()) {
            clearKeyPressed();
            pointerClicked = false;
            box.rightCommand.dispatchEvent();
        } else if (keyPressed[5]) {
            // Only fire's flag is cleared here.
            keyPressed[5] = false;
            box.textField.perform(0, null);
        }
        // The text field and the box update every frame the box shows, whatever key came.
        box.textField.update();
        box.update(box.textField.inputType);
        box.checkState();
    }

    protected void paint(Graphics g) {
        // Clears the whole canvas to black first, for screens that do not cover all of it.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        screenGraphics.graphics = g;
        if (currentScreen != null) {
            currentScreen.paint(screenGraphics);
        }
        if (menu.showing) {
            menu.paint(screenGraphics);
        }
        // Read once into a local, so a dialog closed from another thread mid-paint is never
        // painted as null.
        Dialog dialog = currentDialog;
        if (dialog != null) {
            dialog.paint(screenGraphics);
        }
        // Called even when the box is off; it draws over the dialog.
        GameController.getInstance().draw(screenGraphics);
    }

    /** Shows the text in the message dialog with an OK command that closes it; any thread. */
    public static void showMessage(String text) {
        // Reuses the one confirmDialog, so a second message replaces the first.
        confirmDialog.setInfo(text, null, new GameCanvasView(Text.ok, instance, CLOSE_DIALOG, null), null);
        currentDialog = confirmDialog;
    }

    public static void drawCentered(String text, int y, GameGraphics g) {
        messageFont.drawString(g, text, halfWidth, y, 2);
    }

    public static void refresh() {
        instance.repaint();
    }

    // Starts the screen that follows the splash.
    public static void start() {
        nextScreen.start();
    }

    public static void closeDialog() {
        currentDialog = null;
    }

    public void perform(int actionId, Object param) {
        if (actionId == CLOSE_DIALOG) {
            closeDialog();
        } else if (actionId == EXIT) {
            GameMidlet.instance.exitGame();
        }
    }

    // The spinner: eight dots round (x, y), the lit one turning with the frames.
    public static void drawIndicator(int x, int y, GameGraphics g) {
        for (int i = 0; i < SPIN_X.length; i++) {
            // gameTick % 8 picks the lit dot; tick 10 lights dot 2.
            g.setColor(i == gameTick % SPIN_X.length ? 0xFFFFFF : 0x606060);
            // A 3 by 3 dot centered on each offset.
            g.fillOval(x + SPIN_X[i] - 1, y + SPIN_Y[i] - 1, 3, 3);
        }
    }

    // A screen's background, before it draws over it.
    public static void beginDraw(GameGraphics g) {
        g.fillRectWithColor(0, 0, width, height, 0x6090C0);
    }

    // Puts the translation and clip back to the whole screen.
    public static void endDraw(GameGraphics g) {
        // Translating by the negated offset brings the origin back to 0, 0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
    }

    public static void clearKeyPressed() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
    }

    // clearKeyPressed under the name the login screen's key navigation calls.
    public static void clearKeys() {
        clearKeyPressed();
    }

    public static void clearKeyHold() {
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
        }
    }

    public static boolean isPointerInRect(int x, int y, int w, int h) {
        // The edges count as inside, so a rectangle w wide takes w + 1 pointer columns.
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    // The canvas's key index of a key code, or -1.
    private static int keyIndex(int keyCode) {
        // Digit keys share indices with the directions and fire: '2' is up, '5' is fire.
        if (keyCode >= '0' && keyCode <= '9') {
            return keyCode - '0';
        }
        switch (keyCode) {
            case '*': return 10;
            case '#': return 11;
            // Two codes for some keys, since phones report them differently.
            case -1: case -38: return 2;
            case -2: case -39: return 8;
            case -3: return 4;
            case -4: return 6;
            // 10 is the newline code, so Enter also fires.
            case -5: case 10: return 5;
            case -6: case -21: return 12;
            case -7: case -22: return 13;
            default: return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        // A dialog takes the key alone: no key state is set, so the screen and the menu never see
        // it.
        if (currentDialog != null) {
            currentDialog.handleKey(keyCode);
            return;
        }
        int i = keyIndex(keyCode);
        if (i >= 0) {
            // Set under the lock that Menu.update reads and clears under.
            synchronized (keyPressed) {
                keyPressed[i] = true;
            }
            keyHeld[i] = true;
        }
        if (GameController.getInstance().enabled) {
            GameController.getInstance().textField.keyPress(keyCode);
        } else if (currentScreen != null && !menu.showing) {
            currentScreen.onKeyEvent(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0) {
            // keyPressed stays set, so a press released before the frame reads it still counts.
            keyHeld[i] = false;
        }
    }

    protected void onPointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerClicked = true;
        // A new press clears pointerReleased, so the tap counts only after the release that
        // follows.
        pointerReleased = false;
        isPointerDown = true;
    }

    protected void onPointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerReleased = true;
        isPointerDown = false;
    }

    protected void onPointerDragged(int x, int y) {
        pointerX = x;
        // Moves the point only; the pressed and released flags stay as they were.
        pointerY = y;
    }

    // Which set of skills the skill bar shows: the first (TimerBar.firstTimers) or the second.
    public static boolean selectFirst = true;

    /** Asks the question in the message dialog, with the two commands on the left and right. */
    public static void showConfirmDialog(String text, GameCanvasView yes, GameCanvasView no) {
        confirmDialog.setInfo(text, yes, null, no);
        currentDialog = confirmDialog;
    }

    // The shake of the in-game screen (game.GameScreen.effectTimer): the vertical shift
    // that a boss's and a big monster's frames are drawn with (the files' comments call it Screen.R
    // and Layout.yOffset); a distance's size.
    public static int yOffset;

    public static int dist(int distance) {
        // Integer.MIN_VALUE stays negative.
        return distance < 0 ? -distance : distance;
    }

    // Whether the pointer is down inside the rectangle.
    public static boolean isPointerHoldIn(int x, int y, int w, int h) {
        return isPointerDown && isPointerInRect(x, y, w, h);
    }

    // Puts the clip back to the whole screen, keeping the translation.
    public static void resetClip(GameGraphics g) {
        // The clip is given in translated coordinates, so minus the translation is the screen's
        // top-left.
        g.setClip(-g.getTranslateX(), -g.getTranslateY(), width, height);
    }

}
