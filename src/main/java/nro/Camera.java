package nro;

import unnamed.MathUtil;

/**
 * The in-game camera: the map position of the screen's top-left corner (x, y), the position it
 * moves toward (offsetX, offsetY), and the size of the view. The in-game screen updates it.
 */
public final class Camera {
    public static int x;
    public static int y;
    public static int offsetX;
    public static int offsetY;
    public static int width;
    public static int height;

    // Aims at the point (centred in the view, kept inside the map) and moves a quarter of the way
    // there, or the rest of it when that is less than a pixel.
    public static void follow(int pointX, int pointY, int mapWidth, int mapHeight) {
        // When the map is narrower than the view, the minimum goes negative and max pins it at 0.
        offsetX = Math.max(0, Math.min(pointX - width / 2, mapWidth - width));
        offsetY = Math.max(0, Math.min(pointY - height / 2, mapHeight - height));
        // Division truncates toward zero: a gap of 10 moves 2, and a gap of 3 gives 0, so the
        // camera jumps all 3.
        x += (offsetX - x) / 4 != 0 ? (offsetX - x) / 4 : offsetX - x;
        y += (offsetY - y) / 4 != 0 ? (offsetY - y) / 4 : offsetY - y;
    }

    // Whether the tile cache's image of that index was drawn in the last frame.
    public static boolean isOnScreen(int index) {
        Sprite tile = SpriteCache.tiles[index];
        // A tile drawn on the current tick or the one before counts.
        return tile != null && tile.drawnTick >= MathUtil.gameTick - 1;
    }
}
