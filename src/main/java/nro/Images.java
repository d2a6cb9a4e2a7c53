package nro;

import javax.microedition.lcdui.Image;

/**
 * The slot images of a popup's row of slots (empty, filled, highlighted). Their art is not in
 * the tree: blank placeholders of a slot's size.
 */
public final class Images {
    /**
     * Created blank and mutable at 14 by 14 pixels. Drawn through GameGraphics they measure 14
     * units only while ONE is 1.
     */
    public static Image emptySlot = Image.createImage(14, 14);
    public static Image filledSlot = Image.createImage(14, 14);
    public static Image highlightSlot = Image.createImage(14, 14);
}
