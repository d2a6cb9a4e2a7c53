/*
 * Base screen controller that maps the three soft keys (left, center, right) to commands. It turns
 * key presses or taps on the bottom soft-key strip into dispatchEvent calls, and paints the soft
 * keys. start() registers the instance as MathUtil.currentScreen, which isSoftKeyTapped reads, so
 * it should run before update() is polled. pressedSlot and the softKey sizes are static and shared
 * by every instance.
 */
package nro;

import game.GameScreen;
import ui.FormMenu;
import unnamed.GameCanvasView;
import unnamed.MathUtil;

public class InputController {

    public GameCanvasView center;
    public GameCanvasView left;
    public GameCanvasView right;
    public static int pendingState;
    // Constant lookup table used throughout this class; index 2 evaluates to 0.
    private static int[] table;
    /**
     * Width of each soft-key hit box (68). Its height is softKeyHeight (26) plus 10, and it sits 5
     * pixels above height minus softKeyHeight.
     */
    public static int softKeyWidth;
    /**
     * Slot under the pointer: -1 none, 0 left, 1 center, 2 right. isSoftKeyTapped sets it and
     * update resets it.
     */
    public static int pressedSlot;
    public static int softKeyHeight;

    static {
        initTable();
        softKeyWidth = InputController.table[8];
        softKeyHeight = InputController.table[9];
        pressedSlot = InputController.table[3];
    }

    // Unless a screen sets its own, the left soft key opens the menu of the helper forms.
    public InputController() {
        left = FormMenu.command;
    }

    public void tick() {
    }

    public void update() {
        // Each branch clears its key flag, resets pressedSlot to -1 and clears pointerClicked before
        // dispatching. One press or tap therefore dispatches only once, and isSoftKeyTapped cannot match
        // again until a new click.
        if (MathUtil.keyPressed[table[1]]
                || isSoftKeyTapped(MathUtil.currentScreen.center)) {
            // keyPressed indices 5, 12 and 13 come from table[1], table[4] and table[5]. table[2]
            // is 0, so this stores false.
            MathUtil.keyPressed[table[1]] = table[2] != 0;
            pressedSlot = table[3];
            MathUtil.pointerClicked = table[2]
                    != 0;
            if (center != null) {
                center.dispatchEvent();
            }
        }
        if (MathUtil.keyPressed[table[4]]
                || isSoftKeyTapped(MathUtil.currentScreen.left)) {
            MathUtil.keyPressed[table[4]] = table[2] != 0;
            pressedSlot = table[3];
            MathUtil.pointerClicked = table[2]
                    != 0;
            // In this mode GameScreen's own leftCommand is dispatched instead of this.left, but
            // the tap test above still checks currentScreen.left.
            if (GameScreen.getInstance().useOwnCommands) {
                if (GameScreen.getInstance().leftCommand
                        != null) {
                    GameScreen.getInstance().leftCommand
                            .dispatchEvent();
                }
            } else if (left != null) {
                left.dispatchEvent();
            }
        }
        if (MathUtil.keyPressed[table[5]]
                || isSoftKeyTapped(MathUtil.currentScreen.right)) {
            MathUtil.keyPressed[table[5]] = table[2] != 0;
            pressedSlot = table[3];
            MathUtil.pointerClicked = table[2]
                    != 0;
            if (GameScreen.getInstance().useOwnCommands) {
                if (GameScreen.getInstance().rightCommand
                        != null) {
                    GameScreen.getInstance().rightCommand
                            .dispatchEvent();
                    // This is the last step anyway, so the return only skips the method's end.
                    return;
                }
            } else if (right != null) {
                right.dispatchEvent();
            }
        }
    }

    public void start() {
        MathUtil.clearKeyPressed();
        MathUtil.clearKeyHold();
        // From here on, isSoftKeyTapped reads left, center and right from this screen.
        MathUtil.currentScreen = this;
        // table[0] is 1, so this passes true.
        MathUtil.instance.setFullScreenMode(table[0] != 0);
    }

    public void paint(GameGraphics g) {
        g.translate(-g.getTranslateX(),
                -g.getTranslateY());
        // Draws from the screen origin, whatever translation earlier painting left, clipped to
        // width by height+1.
        g.setClip(table[2],
                table[2],
                MathUtil.width,
                MathUtil.height
                + table[0]);
        // Soft keys are hidden while a dialog or the menu is up, or when the game screen supplies
        // its own commands.
        if (!GameScreen.getInstance().useOwnCommands
                && MathUtil.currentDialog == null
                && !MathUtil.menu.showing) {
            SpriteDrawer.drawSoftKeys(g,
                    left, center, right);
        }
    }

    public void onKeyEvent(int i) {
    }

    private static void initTable() {
        (table = new int[10])[0] = 1;
        table[1] = 5;
        table[2] = 0x62 & (2 ^ 0x60 ^ -1);
        table[3] = -1;
        table[4] = 12;
        table[5] = 13;
        table[6] = 10;
        table[7] = 2;
        table[8] = 68;
        table[9] = 26;
    }

    // Returns whether the command's soft-key area was tapped; also records the touched slot in pressedSlot.
    public static boolean isSoftKeyTapped(GameCanvasView view) {
        if (view == null) {
            return table[2] != 0;
        }
        // A view with a non-negative x and a non-zero width reports its own tap state. Only views
        // without bounds use the fixed soft-key boxes.
        if (view.x
                >= 0
                && view.width
                != 0) {
            return view.isActive();
        }
        // In a dialog, secondary uses the center box, tertiary the left box and primary the right
        // box.
        if (MathUtil.currentDialog != null) {
            // The shift binds after the subtraction, so the center box x is (width-68)>>1. For
            // example, with a 240x320 screen the box is x 86, y 289, 68 wide and 36 tall.
            if (MathUtil.currentDialog.secondary
                    != null
                    && MathUtil.isPointerInRect(MathUtil.width
                    - softKeyWidth >> table[0],
                    MathUtil.height
                    - softKeyHeight - table[1], softKeyWidth, softKeyHeight + table[6])) {
                // pressedSlot is set when the pointer is just in the box. True is returned only on
                // a release that is also a click, and only for the view matching that box.
                pressedSlot = table[0];
                if (view == MathUtil.currentDialog.secondary
                        && MathUtil.pointerReleased
                        && MathUtil.pointerClicked) {
                    return table[0] != 0;
                }
            }
            if (MathUtil.currentDialog.tertiary
                    != null
                    && MathUtil.isPointerInRect(table[2],
                    MathUtil.height
                    - softKeyHeight - table[1], softKeyWidth, softKeyHeight + table[6])) {
                pressedSlot = table[2];
                if (view == MathUtil.currentDialog.tertiary
                        && MathUtil.pointerReleased
                        && MathUtil.pointerClicked) {
                    return table[0] != 0;
                }
            }
            if (MathUtil.currentDialog.primary
                    != null
                    && MathUtil.isPointerInRect(MathUtil.width
                    - softKeyWidth,
                    MathUtil.height
                    - softKeyHeight - table[1], softKeyWidth, softKeyHeight + table[6])) {
                pressedSlot = table[7];
                // The right box also accepts GameScreen's rightCommand, so it fires when the game
                // screen's right command is passed here.
                if ((view == MathUtil.currentDialog.primary
                        || view
                        == GameScreen.getInstance().rightCommand)
                        && MathUtil.pointerReleased
                        && MathUtil.pointerClicked) {
                    return table[0] != 0;
                }
            }
        } else {
            if (view == MathUtil.currentScreen.left
                    && MathUtil.isPointerInRect(table[2],
                    MathUtil.height
                    - softKeyHeight - table[1], softKeyWidth, softKeyHeight + table[6])) {
                pressedSlot = table[2];
                if (MathUtil.pointerReleased
                        && MathUtil.pointerClicked) {
                    return table[0] != 0;
                }
            }
            if (view == MathUtil.currentScreen.right
                    && MathUtil.isPointerInRect(MathUtil.width
                    - softKeyWidth,
                    MathUtil.height
                    - softKeyHeight - table[1], softKeyWidth, softKeyHeight + table[6])) {
                pressedSlot = table[7];
                if (MathUtil.pointerReleased
                        && MathUtil.pointerClicked) {
                    return table[0] != 0;
                }
            }
            // While Popup.current is set, any view passed in matches the center box, not just
            // currentScreen.center.
            if ((view == MathUtil.currentScreen.center
                    || Popup.current
                    != null)
                    && MathUtil.isPointerInRect(MathUtil.width
                    - softKeyWidth >> table[0],
                    MathUtil.height
                    - softKeyHeight - table[1], softKeyWidth, softKeyHeight + table[6])) {
                pressedSlot = table[0];
                if (MathUtil.pointerReleased
                        && MathUtil.pointerClicked) {
                    return table[0] != 0;
                }
            }
        }
        // False here, since table[2] is 0, when no box matched or the pointer was not released
        // with a click.
        return table[2] != 0;
    }
}
