package nro;

/**
 * A layer of text in a box (LayerDrawer): the box, where its text starts, and how far the text is
 * moved up.
 */
public abstract class BaseLayer {
    /**
     * All five fields start at zero until a subclass assigns them.
     */
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int contentOffsetY;
    public int textOffsetY;
}
