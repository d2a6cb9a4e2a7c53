package nro;

/**
 * Boxes that popups draw under their content: paintFrame the game's frame (color -1, or a box of
 * the color), paint a plain box of the color; either outlined in black when border is set.
 */
public final class PopupFrame {
    /**
     * A color of -1 is a flag for the frame sprite, so -1 can never be used as a fill color.
     */
    public static void paintFrame(GameGraphics g, int x, int y, int w, int h, int color, boolean border) {
        if (color == -1) {
            SpriteDrawer.drawFrame(x, y, w, h, g);
            // The frame sprite still gets the optional outline, so border behaves the same in both
            // branches.
            outline(g, x, y, w, h, border);
        } else {
            paint(g, x, y, w, h, color, border);
        }
    }

    public static void paint(GameGraphics g, int x, int y, int w, int h, int color, boolean border) {
        g.fillRectWithColor(x, y, w, h, color);
        outline(g, x, y, w, h, border);
    }

    private static void outline(GameGraphics g, int x, int y, int w, int h, boolean border) {
        if (border) {
            // The outline leaves the current color black for whatever draws next.
            g.setColor(0);
            g.drawRect(x, y, w, h);
        }
    }
}
