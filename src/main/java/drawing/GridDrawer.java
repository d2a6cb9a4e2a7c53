package drawing;

import game.TileMap;

import nro.GameGraphics;
import unnamed.BackgroundLoader;
import unnamed.StringDecoder;

public final class GridDrawer {

    // colour (0, 0, 102), cell size 24, tile types 1 and 2, y offset 8
    private static int[] coords;
    public static boolean enabled;

    static {
        // Must run before drawGrid reads coords.
        initCoords();
        enabled = BackgroundLoader.getFlag(StringDecoder.decode("241A19201A0402070116"));
    }

    private static void initCoords() {
        coords = new int[6];
        coords[0] = 0;
        coords[1] = 102;
        coords[2] = 24;
        coords[3] = 1;
        coords[4] = 2;
        coords[5] = 8;
    }

    public static void drawGrid(GameGraphics target) {
        target.graphics.setColor(coords[0], coords[0], coords[1]);
        // Walks only the visible tile range; tiles are stored row-major, so index is row times
        // TileMap.width plus column. Non-zero tiles qualify if the cell itself has type 2, or if
        // neither of the two cells below it has type 2.
        for (int i = TileMap.viewStartX;
                i < TileMap.viewEndX; i++)
            for (int i1 = TileMap.viewStartY; i1 < TileMap.viewEndY; i1++)
                if (TileMap.tiles[i1 * TileMap.mapColumns + i] != 0)
                    if (
                            !TileMap.tileTypeAt(i * coords[2], (i1 + coords[3]) * coords[2], coords[4])
                            &&
                            !TileMap.tileTypeAt(i * coords[2], (i1 + coords[4]) * coords[2], coords[4])
                            &&
                            !TileMap.tileTypeAt(i * coords[2], i1 * coords[2], coords[4])
                            ||
                            TileMap.tileTypeAt(i * coords[2], i1 * coords[2], coords[4])) {
                        // Column 0 is filled solid; every other column is only outlined.
                        if (i > 0) {
                            // Rectangles are shifted down by 8 pixels and sized 24 by 24.
                            target.graphics.drawRect(i * TileMap.cellSize, i1 * TileMap.cellSize + coords[5], coords[2], coords[2]);
                        } else {
                            target.graphics.fillRect(i * TileMap.cellSize, i1 * TileMap.cellSize + coords[5], coords[2], coords[2]);
                        }
                    }
    }
}
