package nro;

import unnamed.MathUtil;
import unnamed.GameCanvasView;

/**
 * Per-frame input handling: key presses, pointer drag scrolling, value selector adjustment and
 * dispatch to the center, secondary and primary views.
 */
public final class InputHandler
        extends BaseHandler implements InputListener {

    public boolean active;
    public GameCanvasView primaryView;
    public GameCanvasView secondaryView;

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
        if (selector != null) {
            if (MathUtil.isPointerJustDown) {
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
        if (MathUtil.keyPressed[keyIndexes[4]] || TouchState.isTouched((MathUtil.currentScreen.activeView))) {
            MathUtil.keyPressed[keyIndexes[4]] = keyIndexes[1] != 0;
            TouchState.touchIndex = keyIndexes[22];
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
            if (secondaryView != null && (MathUtil.keyPressed[keyIndexes[7]] || MathUtil.keyPressed[keyIndexes[4]] || TouchState.isTouched((secondaryView)))) {
                MathUtil.keyPressed[keyIndexes[7]] = keyIndexes[1] != 0;
                MathUtil.keyPressed[keyIndexes[4]] = keyIndexes[1] != 0;
                // Pointer click and release flags are cleared before dispatch so the same tap is
                // not handled again by other views.
                MathUtil.isPointerClick = keyIndexes[1] != 0;
                MathUtil.isPointerJustRelease = keyIndexes[1] != 0;
                secondaryView.dispatchEvent();
                TouchState.touchIndex = keyIndexes[22];
            }
            if (primaryView != null && (MathUtil.keyPressed[keyIndexes[27]] || TouchState.isTouched((primaryView)))) {
                MathUtil.keyPressed[keyIndexes[27]] = keyIndexes[1] != 0;
                MathUtil.isPointerClick = keyIndexes[1] != 0;
                MathUtil.isPointerJustRelease = keyIndexes[1] != 0;
                primaryView.dispatchEvent();
                TouchState.touchIndex = keyIndexes[22];
            }
        }
    }

    private static int[] keyIndexes;

    public static void showMessage(String text) {
        Notifier.instance.show(text, keyIndexes[1]);
    }
}
