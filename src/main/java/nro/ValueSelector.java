package nro;

import unnamed.MathUtil;

/**
 * The slider of a list popup: a value from 0 to maxValue, moved by held keys (ScrollView) or by
 * a tap on its bar, which also gives it the focus.
 */
public final class ValueSelector {
    public int value;
    public int maxValue;
    public boolean isFocused;
    // The bar on the screen.
    public int x;
    public int y;
    public int width;

    public void handlePointer() {
        // The touch area is 12 px tall, from 6 px above the bar's line to 6 px below it.
        isFocused = MathUtil.isPointerInRect(x, y - 6, width, 12);
        if (isFocused) {
            // With width 100 and maxValue 50, a tap 30 px in gives 15. Taps past either end clamp
            // to 0 or maxValue.
            value = Math.max(0, Math.min(maxValue, (MathUtil.pointerX - x) * maxValue / width));
        }
    }

    public void paint(GameGraphics g) {
        g.fillRectWithColor(x, y - 1, width, 3, 0x404040);
        // The zero check keeps an empty range from dividing by zero and puts the knob at the bar's
        // start.
        g.fillRectWithColor(x + (maxValue == 0 ? 0 : value * width / maxValue) - 3, y - 5, 7, 11, 0xFFFFFF);
        GameFont.normal.drawString(g, String.valueOf(value), x + width + 6, y - 6, 0);
    }
}
