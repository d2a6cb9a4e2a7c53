/*
 * Draws dark blue squares over visible, non-empty map tiles that pass a type-2 test on the tile
 * and the two cells below it. Static setup fills the drawing constants and reads the enabled flag;
 * drawGrid itself never checks that flag.
 */
package drawing;

import game.TileMap;

import nro.GameGraphics;
import unnamed.BackgroundLoader;
import unnamed.StringDecoder;

public final class GridDrawer {

    // colour (0, 0, 102), cell size 24, tile types 1 and 2, y offset 8
    private static int[] gridValues;
    public static boolean enabled;

    static {
        // Must run before drawGrid reads gridValues.
        initGridValues();
        enabled = BackgroundLoader.getFlag(StringDecoder.decode("241A19201A0402070116"));
    }

    private static void initGridValues() {
        // Index 4 serves both as the tile type passed to tileTypeAt and as the second row offset.
        gridValues = new int[6];
        gridValues[0] = 0;
        gridValues[1] = 102;
        gridValues[2] = 24;
        gridValues[3] = 1;
        gridValues[4] = 2;
        gridValues[5] = 8;
    }

    public static void drawGrid(GameGraphics target) {
        target.graphics.setColor(gridValues[0], gridValues[0], gridValues[1]);
        // Tiles are stored row by row, so a cell's index is row times mapColumns plus column; zero
        // marks an empty cell.
        for (int column = TileMap.viewStartX;
                column < TileMap.viewEndX; column++)
            for (int row = TileMap.viewStartY; row < TileMap.viewEndY; row++)
                if (TileMap.tiles[row * TileMap.mapColumns + column] != 0)
                    if (
                            !TileMap.tileTypeAt(column * gridValues[2], (row + gridValues[3]) * gridValues[2], gridValues[4])
                            &&
                            !TileMap.tileTypeAt(column * gridValues[2], (row + gridValues[4]) * gridValues[2], gridValues[4])
                            &&
                            !TileMap.tileTypeAt(column * gridValues[2], row * gridValues[2], gridValues[4])
                            ||
                            TileMap.tileTypeAt(column * gridValues[2], row * gridValues[2], gridValues[4])) {
                        // The test passes when neither cell below is type 2, or the tile itself
                        // is; column 3, row 5 probes x 72 at y 144, 168 and 120. Column 0 is
                        // filled, others outlined.
                        if (column > 0) {
                            target.graphics.drawRect(column * TileMap.cellSize, row * TileMap.cellSize + gridValues[5], gridValues[2], gridValues[2]);
                        } else {
                            target.graphics.fillRect(column * TileMap.cellSize, row * TileMap.cellSize + gridValues[5], gridValues[2], gridValues[2]);
                        }
                    }
    }
}
