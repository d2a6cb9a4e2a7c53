package nro;

import javax.microedition.lcdui.Image;

public final class GlyphSheet {
    private static int[] constants;
    public static byte tileSize;
    private static Image[] tileImages;

    // Result depends on whether the flag is set or the state equals one of the listed table entries
    public static boolean matchesStateTable() {
        // Either the blocked flag or a match with any listed entry selects the constants[6]
        // result. Only an unblocked, unmatched state reads constants[7].
        if (!blocked
                && stateId != constants[22]
                && stateId != constants[23]
                && stateId != constants[24]
                && stateId != constants[0]
                && stateId != constants[25]
                && stateId != constants[1]
                && stateId != constants[2]
                && stateId != constants[3]
                && stateId != constants[26]
                && stateId != constants[27]
                && stateId != constants[28]
                && stateId != constants[29]
                && stateId != constants[30]
                && stateId != constants[31]
                && stateId != constants[32]
                && stateId != constants[4]
                && stateId != constants[5]) {
            return constants[7] != 0;
        }
        return constants[6] != 0;
    }

    // Draws one tile at a grid cell; a single-image sheet holds its tiles stacked vertically
    private static void drawGlyphs(GameGraphics g, int sheetIndex, int x, int y) {
        // Any exception, such as a sheetIndex outside the image array, is swallowed, so that tile
        // is skipped.
        try {
            if (tileImages == null) {
                return;
            }
            if (tileImages.length != constants[6]) {
                // Cell (2, 5) at tileSize 16 draws at pixel (32, 80).
                g.drawImage(tileImages[sheetIndex], x * GlyphSheet.tileSize, y * GlyphSheet.tileSize, constants[7]);
                return;
            }
            Image image = tileImages[constants[7]];
            int srcX = constants[7];
            // Sheet index 3 at tileSize 16 reads source rows 48 to 63.
            int srcY = sheetIndex * GlyphSheet.tileSize;
            byte glyphWidth = GlyphSheet.tileSize;
            g.drawRegion(image, srcX, srcY, glyphWidth, glyphWidth, constants[7], x * GlyphSheet.tileSize, y * GlyphSheet.tileSize, constants[7]);
        } catch (Exception e) {}
    }
}
