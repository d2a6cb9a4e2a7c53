package nro;

import unnamed.MathUtil;

/**
 * A description's text laid out for the screen: its wrapped lines, each 12 pixels high, shown from
 * top in a view viewHeight high (margin in from the sides), scrolled by up and down as far as
 * maxScroll; it closes when its lifetime (in frames) runs out.
 */
public final class Layout {
    public static int viewTop = 30;
    // From viewTop to above the soft keys (the canvas is up before any description is made).
    public static int viewHeight = MathUtil.height - viewTop - InputController.softKeyHeight - 20;
    public int width;
    public int height;
    public String[] lines;
    public int lifetime;
    public Object offset;
    public int textHeight;
    public int top;
    public int margin;
    public int maxScroll;
    public int scroll;

    // One frame: up and down scroll; false once the lifetime is over.
    public boolean update() {
        if (MathUtil.keyPressed[2]) {
            scroll = Math.max(0, scroll - 12);
        }
        if (MathUtil.keyPressed[8]) {
            scroll = Math.min(maxScroll, scroll + 12);
        }
        MathUtil.keyPressed[2] = MathUtil.keyPressed[8] = false;
        return --lifetime > 0;
    }

    public void paint(GameGraphics g) {
        SpriteDrawer.drawFrame(margin, top - margin, width - 2 * margin, viewHeight + 2 * margin, g);
        g.setClip(margin, top, width - 2 * margin, viewHeight);
        for (int i = 0; i < lines.length; i++) {
            GameFont.normal.drawString(g, lines[i], 2 * margin, top + i * 12 - scroll, 0);
        }
        g.setClip(0, 0, MathUtil.width, MathUtil.height);
    }
}
