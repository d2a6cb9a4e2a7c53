package nro;

import javax.microedition.lcdui.Image;

import unnamed.Layout;

/**
 * Draws one tile either mirrored at its source position or unmirrored at its clip position, with a
 * two-part progress bar and, while clipped, a pair of moving clip regions.
 */
public final class TileRenderer extends RenderBase {
	private int offset;
	private byte direction;
	private boolean clipped;
	private static int[] consts;
	private static Image tileImage;

	/**
	 * Render the tile.
	 * @param canvas the target surface
	 */
	final public void render(Surface canvas) {
		if (sourceRenderer == null || hidden)
			return;

		if (mirrored) {
			if (!isDrawable)
				sourceRenderer.drawTile(canvas, offset, srcX, srcY,
						state == consts[2] ? consts[3] : consts[2], consts[1]);
			else
				tileSet.drawRow(canvas, label, srcX, srcY, 
						(state == consts[2] ? consts[3] : consts[1]), consts[41]);
		} else {
			if (backgroundEnabled && noTransparentRegions != 0) {
				canvas.drawImage(tileImage, x, y, consts[5]);
				canvas.clip(frameData.viewX, frameData.viewY - Layout.yOffset, frameData.viewWidth,
						frameData.viewHeight + consts[1] * Layout.yOffset);
			}
			// The tile is drawn shifted by Layout.yOffset and shifted back right after, so later
			// drawing uses the untranslated origin.
			canvas.translate(consts[3], Layout.yOffset);
			if (!isDrawable)
				sourceRenderer.drawTile(canvas, offset, clipX, clipY,
						state == consts[2] ? consts[3] : consts[2], consts[1]);
			else
				tileSet.drawRow(canvas, label, clipX, clipY - consts[11], 
						(state == consts[2] ? consts[3] : consts[1]), consts[41]);
			canvas.translate(consts[3], -(Layout.yOffset)); 
			int w = Surface.getImageWidth(buffer);
			int h = Surface.getImageHeight(buffer);
			int dx0 = w;
			int dx1 = clipX - w;
			int dy = clipY - bodyHeight - consts[7];
			int sw, sh;
			// The bar is split into two halves of width w; sw is progress scaled to their combined
			// length. Up to w fills only the first half, the rest spills into the second.
			if ((sw = (w << consts[2]) * progress / consts[0]) > w) {
				if ((sh = sw - w) <= 0)
					sh = consts[3];
			} else {
				dx0 = sw;
				sh = consts[3];
			}
			canvas.drawImage(frameData.barImage, 
					dx1, dy, consts[30]);
			canvas.drawImage(frameData.barImage, 
					(dx1 + w), dy, consts[30]);
			canvas.drawRegion(buffer, 
					consts[3], consts[3], dx0, h, consts[3], dx1, dy, consts[30]);
			canvas.drawRegion(buffer, 
					consts[3], consts[3], sh, h, consts[3], (dx1 + w), dy, consts[30]);

			// Two clip rectangles move in opposite directions from clipX each frame; when phase
			// reaches its limit it resets and the effect turns off.
			if (clipped) {
				phase += consts[2];
				spriteState.setClip(new Rect((direction == consts[1] ? consts[27] : consts[31]), 
						(clipX + phase * consts[55]), (clipY + consts[33]),
						consts[1], consts[2], consts[42]));
				spriteState.setClip(new Rect((direction == consts[1] ? consts[27] : consts[31]), 
						(clipX - phase * consts[55]), (clipY + consts[33]), 
						consts[1], consts[2], consts[42]));
				if (phase == consts[55]) {
					phase = consts[3];
					clipped = (consts[3] != 0);
				}
			}
		} // mirror
	}
	
}
