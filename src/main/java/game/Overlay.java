package game;

import nro.Camera;
import nro.GameGraphics;

/**
 * A cover over the map: while it shows, it takes the place of the map's tile layer.
 */
public final class Overlay {
    public static Overlay instance = new Overlay();
    public boolean visible;

    public static Overlay getInstance() {
        return instance;
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void paint(GameGraphics g) {
        // Placed at the camera's origin and size. It covers the view exactly only when drawn under
        // the camera's translation.
        g.fillRectWithColor(Camera.x, Camera.y, Camera.width, Camera.height, 0);
    }
}
