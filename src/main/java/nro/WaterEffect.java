package nro;

import game.TileMap;

/**
 * The water of the special maps: TileMap.paintTiles sets its colour and surface from the first
 * water tile it draws, and paint fills the map below the surface with that colour.
 */
public final class WaterEffect {
    private static int color;
    private static int surfaceY;

    public static void setSurface(int color, int y) {
        WaterEffect.color = color;
        surfaceY = y;
    }

    public static void paint(GameGraphics g) {
        // surfaceY stays 0 until setSurface runs, so nothing is drawn before a water tile has been
        // drawn.
        if (TileMap.isSpecialMap() && surfaceY > 0) {
            // The fill runs from the surface to the map's bottom. A surface at 300 on a 480 px map
            // fills 180 px.
            g.fillRectWithColor(0, surfaceY, TileMap.pixelWidth, TileMap.pixelHeight - surfaceY, color);
        }
    }
}
