package nro;

import javax.microedition.lcdui.Image;

import unnamed.OverlayState;

public final class ImageStripRenderer {
	private static int[] drawParams;
	private static Image tileImage;

	// Tiles the image along one row, stepping by stepX up to the viewport's right edge.
	public static void drawStrip(GameGraphics g) {
		if (RenderState.suppressed) {
			return;
		}
		// Drawing needs a loaded image, visibility, no active overlay, and a mode differing from
		// drawParams[2].
		if (GameState.currentMode != drawParams[2]
				&& !OverlayState.active
				&& visible
				&& tileImage != null) {
			for (int i = startX; i < Viewport.rightEdge; i += stepX) {
				// Skips tiles lying fully left of Camera.minX; a tile starting up to stepX before
				// it may still overlap, so it is drawn.
				if (i >= Camera.minX - stepX) {
					g.drawImage(tileImage, (float) i, (float) stripY, drawParams[0]);
				}
			}
		}
	}
}
