package nro;

import javax.microedition.lcdui.Image;

/**
 * The frame strips' sheets by index, and for each a row of frame width, sheet height and row
 * count. Nothing in the tree lists them (their art is not here), so every index finds no sheet
 * and a strip made from it stays empty, the strip's own path for missing art.
 */
public final class SpriteBank {
    public static int[][] frames = new int[0][];
    private static Image[] sheets = new Image[0];

    public static Image getSheet(int index) {
        // Any index at or past the table's end gives null. With the empty table, that is every
        // nonnegative index.
        return index < sheets.length ? sheets[index] : null;
    }
}
