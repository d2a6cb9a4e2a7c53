package nro;

import javax.microedition.lcdui.Image;

import game.GameScreen;
import game.Overlay;
import unnamed.MathUtil;

public final class ImageStripRenderer {
	private static int[] drawParams;
	private static Image tileImage;
	// Whether the strip shows, its first x, its step and its row: nothing in the tree sets them,
	// nor tileImage, so the strip never draws.
	public static boolean visible;
	public static int startX;
	public static int stepX;
	public static int stripY;

	// Nothing fills drawParams: zeros (anchor 0 is top-left).
	static {
		drawParams = new int[3];
	}

	// Tiles the image along one row, stepping by stepX up to the viewport's right edge.
	public static void drawStrip(GameGraphics g) {
		if (MathUtil.paintSuspended) {
			return;
		}
		// Drawing needs a loaded image, visibility, no active overlay, and a mode differing from
		// drawParams[2].
		if (GameScreen.getInstance().mode != drawParams[2]
				&& !Overlay.instance.visible
				&& visible
				&& tileImage != null) {
			for (int i = startX; i < Camera.x + Camera.width; i += stepX) {
				// Skips tiles lying fully left of Camera.x; a tile starting up to stepX before
				// it may still overlap, so it is drawn.
				if (i >= Camera.x - stepX) {
					g.drawImage(tileImage, (float) i, (float) stripY, drawParams[0]);
				}
			}
		}
	}
}
