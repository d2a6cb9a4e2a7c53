package drawing;

import game.Renderer;
import game.TileMap;

import unnamed.BackgroundLoader;
import unnamed.StringCipher;

public final class GridDrawer {

    // colour (0, 0, 102), cell size 24, tile types 1 and 2, y offset 8
    private static int[] coords;
    public static boolean enabled;

    static {
        // Must run before drawGrid reads coords.
        initCoords();
        enabled = BackgroundLoader.getFlag(StringCipher.decode("241A19201A0402070116"));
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

    public static void drawGrid(Renderer target) {
        target.g.setColor(coords[0], coords[0], coords[1]);
        // Walks only the visible tile range; tiles are stored row-major, so index is row times
        // TileMap.width plus column. Non-zero tiles qualify if the cell itself has type 2, or if
        // neither of the two cells below it has type 2.
        for (int i = game.ViewPort.tileXStart;
                i < game.ViewPort.tileXEnd; i++)
            for (int i1 = game.ViewPort.tileYStart; i1 < game.ViewPort.tileYEnd; i1++)
                if (TileMap.tiles[i1 * TileMap.width + i] != 0)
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
                            target.g.drawRect(i * TileMap.size, i1 * TileMap.size + coords[5], coords[2], coords[2]);
                        } else {
                            target.g.fillRect(i * TileMap.size, i1 * TileMap.size + coords[5], coords[2], coords[2]);
                        }
                    }
    }
}
