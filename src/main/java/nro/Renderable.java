package nro;

/**
 * A layer of text drawn scrolled up by scroll (LayerDrawer, a list's rows).
 */
public interface Renderable {
    /**
     * A scroll of 0 draws the layer unscrolled.
     */
    void drawLayer(GameGraphics painter, int scroll);
}
