package nro;

import game.GameScreen;
import game.Service;
import unnamed.MathUtil;
import unnamed.GameCanvasView;

/**
 * Per-frame input handling: key presses, pointer drag scrolling, value selector adjustment and
 * dispatch to the center, secondary and primary views.
 */
public final class ScrollView
        implements IActionListener {

    public boolean active;
    public GameCanvasView primaryView;
    public GameCanvasView secondaryView;
    public GameCanvasView centerView;
    // The slider of a list popup (null: none).
    public ValueSelector selector;
    // The box (x, top, width, height) over rows of rowHeight, scrolled by scrollY up to
    // scrollLimit; a drag's last pointer y and step.
    public int scrollX;
    public int scrollTop;
    public int scrollWidth;
    public int scrollHeight;
    public int scrollY;
    public int scrollLimit;
    public int lastPointerY;
    public int scrollDelta;
    public int rowHeight;
    public int count;
    // The row chosen in a list popup (-1: the rows are text, not a list).
    public int selected = -1;
    // A list's rows (null: the rows are the popup's own text).
    public LayerDrawer layer;

    static {
        // Every key index, step and flag value below is read from this table, so its entries must
        // stay in the order these reads expect.
        keyIndexes = GameSession.table();
    }

    // The box over count rows: the rows scroll when they do not fit in it.
    public final void configure(int count, int rowHeight, int x, int y, int w, int h) {
        this.count = count;
        this.rowHeight = rowHeight;
        scrollX = x;
        scrollTop = y;
        scrollWidth = w;
        scrollHeight = h;
        scrollY = 0;
        // For example, 10 rows of 12 pixels in a 90-pixel box give a limit of 30. Rows that fit in
        // the box give 0, so nothing scrolls.
        scrollLimit = Math.max(0, count * rowHeight - h);
        active = true;
    }

    // Scrolls so that the row is inside the box.
    public final void follow(int row) {
        // The row's top may not rise above the box and its bottom may not fall below it, then the
        // result is clamped to 0..scrollLimit. For example, with rowHeight 12, box height 36 and
        // scrollY 0, row 5 gives max(min(0, 60), 72 - 36) = 36.
        scrollY = Math.max(0, Math.min(scrollLimit, Math.max(Math.min(scrollY, row * rowHeight),
                (row + 1) * rowHeight - scrollHeight)));
    }

    // Up or down a row: the chosen row of a list, else the text, kept within its box.
    private void moveSelection(int step) {
        if (selected >= 0) {
            // This is clamped to 0..count-1. With count 0 the min gives -1 and the max lifts it to
            // 0.
            selected = Math.max(0, Math.min(count - 1, selected + step));
            scrollY = Math.max(Math.min(scrollY, selected * rowHeight),
                    (selected + 1) * rowHeight - scrollHeight);
        } else {
            // Text scrolls a whole row per step, and the clamp below keeps it in range.
            scrollY += step * rowHeight;
        }
        scrollY = Math.max(0, Math.min(scrollLimit, scrollY));
    }

    public final void refresh() {
        if (this.active) {
            // Each pressed flag is cleared as soon as it is handled, so one press moves the
            // selection only once.
            if (MathUtil.keyPressed[keyIndexes[26]]) {
                MathUtil.keyPressed[keyIndexes[26]] = keyIndexes[1] != 0;
                moveSelection(keyIndexes[3]);
            }
            if (MathUtil.keyPressed[keyIndexes[5]]) {
                MathUtil.keyPressed[keyIndexes[5]] = keyIndexes[1] != 0;
                moveSelection(keyIndexes[22]);
            }
            if (MathUtil.isPointerHoldIn(scrollX, keyIndexes[1], scrollWidth + keyIndexes[5], scrollHeight)) {
                // dragging the pointer scrolls the list vertically
                if (MathUtil.isPointerDown) {
                    // A zero lastPointerY marks the start of a drag, so the first held frame
                    // produces no jump.
                    if (lastPointerY
                            == 0) {
                        lastPointerY = MathUtil.pointerY;
                    }
                    scrollDelta = lastPointerY - MathUtil.pointerY;
                    if (scrollDelta
                            != 0) {
                        scrollY += scrollDelta;
                        // The anchor moves only when the pointer moved, so scrolling follows the
                        // pointer rather than accumulating from the drag start.
                        lastPointerY = MathUtil.pointerY;
                    }
                    // scrollY is clamped to the range from zero to scrollLimit after every drag
                    // step.
                    if (scrollY < 0) {
                        scrollY = keyIndexes[1];
                    }
                    if (scrollY > scrollLimit) {
                        scrollY = scrollLimit;
                    }
                } else {
                    lastPointerY = keyIndexes[1];
                    lastPointerY = keyIndexes[1];
                }
            }
        }
        // The selector is handled even when the box is not active.
        if (selector != null) {
            if (MathUtil.pointerClicked) {
                selector.handlePointer();
            }
            // Held keys adjust the selector every frame it stays held; the value is clamped to the
            // range from zero to maxValue.
            if (MathUtil.keyHeld[keyIndexes[5]]) {
                ValueSelector current;
                (current = selector).value -= keyIndexes[7];
                if (selector.value < 0) {
                    selector.value = keyIndexes[1];
                }
            }
            if (MathUtil.keyHeld[keyIndexes[26]]) {
                MathUtil.keyPressed[keyIndexes[26]] = keyIndexes[1] != 0;
                ValueSelector current;
                (current = selector).value += keyIndexes[7];
                if (selector.value > selector.maxValue) {
                    ValueSelector target;
                    (target = selector).value = target.maxValue;
                }
            }
        }
        // Only the first non-null view among center, secondary and primary receives this dispatch.
        if (MathUtil.keyPressed[keyIndexes[4]] || InputController.isSoftKeyTapped(centerView)) {
            MathUtil.keyPressed[keyIndexes[4]] = keyIndexes[1] != 0;
            InputController.pressedSlot = keyIndexes[22];
            if (centerView != null) {
                centerView.dispatchEvent();
            } else if (secondaryView != null) {
                secondaryView.dispatchEvent();
            } else if (primaryView != null) {
                primaryView.dispatchEvent();
            }
        }
        // While a selector has focus, the secondary and primary view shortcuts are ignored.
        if (selector == null || !selector.isFocused) {
            if (secondaryView != null && (MathUtil.keyPressed[keyIndexes[7]] || MathUtil.keyPressed[keyIndexes[4]] || InputController.isSoftKeyTapped(secondaryView))) {
                MathUtil.keyPressed[keyIndexes[7]] = keyIndexes[1] != 0;
                MathUtil.keyPressed[keyIndexes[4]] = keyIndexes[1] != 0;
                // Pointer click and release flags are cleared before dispatch so the same tap is
                // not handled again by other views.
                MathUtil.pointerClicked = keyIndexes[1] != 0;
                MathUtil.pointerReleased = keyIndexes[1] != 0;
                secondaryView.dispatchEvent();
                InputController.pressedSlot = keyIndexes[22];
            }
            if (primaryView != null && (MathUtil.keyPressed[keyIndexes[27]] || InputController.isSoftKeyTapped(primaryView))) {
                MathUtil.keyPressed[keyIndexes[27]] = keyIndexes[1] != 0;
                MathUtil.pointerClicked = keyIndexes[1] != 0;
                MathUtil.pointerReleased = keyIndexes[1] != 0;
                primaryView.dispatchEvent();
                InputController.pressedSlot = keyIndexes[22];
            }
        }
    }

    private static int[] keyIndexes;

    public static void showMessage(String text) {
        GameScreen.infoPanel.addInfo(text, keyIndexes[1]);
    }

    // A popup's command: its action goes to the server with the choice (the row of a list, the
    // slider's value), and the popup closes.
    public void perform(int actionId, Object param) {
        // With no slider the value sent is 0. selected is sent as it is, so a text popup sends -1.
        Service.getInstance().choose(actionId, selected, selector == null ? 0 : selector.value);
        if (Popup.active != null) {
            Popup.active.perform(keyIndexes[30], null);
        }
    }

    // A list's rows in their box under the popup's text, the chosen row's bar, and the slider.
    public void paint(GameGraphics g, Popup popup) {
        // A text popup has no layer, so nothing is drawn here.
        if (layer == null) {
            return;
        }
        // The box is centred in the popup, one blank row and 4 pixels below its text lines. For
        // example, a 200-wide popup and a 160-wide box give x = popup.x + 20.
        scrollX = popup.x + (popup.width - scrollWidth) / 2;
        scrollTop = popup.y + popup.topOffset + (popup.lines.length + 1) * rowHeight + 4;
        // Rows scrolled outside the box are cut off by this clip.
        g.setClip(scrollX, scrollTop, scrollWidth, scrollHeight);
        // The bar moves with the rows, so it sits at the chosen row's offset minus scrollY.
        g.fillRectWithColor(scrollX, scrollTop + selected * rowHeight - scrollY, scrollWidth, rowHeight, 0xFFE080);
        layer.boxX = scrollX;
        layer.boxY = scrollTop;
        layer.boxWidth = scrollWidth;
        layer.drawLayer(g, scrollY);
        if (selector != null) {
            // The slider sits 10 pixels below the box, 8 pixels in from its left edge, and is 40
            // pixels narrower than the box.
            selector.x = scrollX + 8;
            selector.y = scrollTop + scrollHeight + 10;
            selector.width = scrollWidth - 40;
            selector.paint(g);
        }
    }
}
