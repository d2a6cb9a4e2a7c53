package game;

import unnamed.MathUtil;

/**
 * What ui.NameScreen calls once its form has handed the display back to the game canvas: the keys
 * the canvas saw go down before the form took the display never saw their release there, so they
 * are cleared, and the canvas is repainted.
 */
public class AppLog {
    public static void refresh() {
        MathUtil.clearKeyPressed();
        MathUtil.clearKeyHold();
        MathUtil.instance.repaint();
    }
}
