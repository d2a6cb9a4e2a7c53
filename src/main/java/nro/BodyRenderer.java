/*
 * Draws a body through either a frame renderer or a tile set, using a static table of constants
 * that is filled once when the class loads. update copies the parent's shown frame into offset,
 * and render passes offset to the frame renderer, so update must run before render for the current
 * frame to appear. When not mirrored, render also draws a two-part percentage bar above the body
 * and, while clipped is set, adds pairs of effect nodes for six steps.
 */
package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class BodyRenderer extends RenderBase {
	private int offset;
	private byte direction;
	private boolean clipped;
	private static int[] consts;
	private static Image tileImage;

	static {
		initConsts();
	}

	// A monster of the map message's kind 2.
	public BodyRenderer(int id, short posX, short posY, int hp, int maxHp, int mode) {
		super(id, posX, posY, hp, maxHp, mode);
	}

	// The frame it paints is the monster's.
	public final void update() {
		super.update();
		offset = shownFrame;
	}

	/**
	 * As the monster's table has them: the bar's scale (100), 2, 1, 0, the shadow's anchor (3), the
	 * bar's gap (5), the body's lift in its other art (9), the effects (19 and 22), the bar's anchor
	 * (20), the effects' lift (32), the other art's anchor (40), -1, and the clip effects' steps (6).
	 */
	private static void initConsts() {
		consts = new int[56];
		consts[0] = 100;
		consts[1] = 2;
		consts[2] = 1;
		consts[3] = 0;
		consts[5] = 3;
		consts[7] = 5;
		consts[11] = 9;
		consts[27] = 19;
		consts[30] = 20;
		consts[31] = 22;
		consts[33] = 32;
		consts[41] = 40;
		consts[42] = -1;
		consts[55] = 6;
	}

	/**
	 * Render the tile.
	 * @param canvas the target surface
	 */
	final public void render(GameGraphics canvas) {
		// Nothing is drawn without a source renderer or while hidden.
		if (sourceRenderer == null || hidden)
			return;

		if (mirrored) {
			if (!usesTileSet)
				sourceRenderer.drawFrame(canvas, offset, srcX, srcY,
						state == consts[2] ? consts[3] : consts[2], consts[1]);
			else
				tileSet.drawFrame(canvas, label, srcX, srcY, 
						(state == consts[2] ? consts[3] : consts[1]), consts[41]);
		} else {
			if (backgroundEnabled && noTransparentRegions != 0) {
				canvas.drawImage(tileImage, x, y, consts[5]);
				// The clip reaches yOffset above and below the view so that the body, which is
				// shifted down by yOffset, is still drawn.
				canvas.setClip(frameData.viewX, frameData.viewY - MathUtil.yOffset, frameData.viewWidth,
						frameData.viewHeight + consts[1] * MathUtil.yOffset);
			}
			canvas.translate(consts[3], MathUtil.yOffset);
			if (!usesTileSet)
				sourceRenderer.drawFrame(canvas, offset, clipX, clipY,
						state == consts[2] ? consts[3] : consts[2], consts[1]);
			else
				tileSet.drawFrame(canvas, label, clipX, clipY - consts[11], 
						(state == consts[2] ? consts[3] : consts[1]), consts[41]);
			// This undoes the earlier shift so the bar is placed at unshifted coordinates.
			canvas.translate(consts[3], -(MathUtil.yOffset)); 
			int w = GameGraphics.getImageWidth(barFill);
			int h = GameGraphics.getImageHeight(barFill);
			int dx0 = w;
			int dx1 = clipX - w;
			int dy = clipY - bodyHeight - consts[7];
			int sw, sh;
			// progress is a percentage of two bar widths laid side by side. For w=20 and
			// progress=75, sw=30, so the left half is full (dx0=20) and the right half shows 10.
			// For progress=30, sw=12, so the left half shows 12 and the right half shows 0.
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
			canvas.drawRegion(barFill, 
					consts[3], consts[3], dx0, h, consts[3], dx1, dy, consts[30]);
			canvas.drawRegion(barFill, 
					consts[3], consts[3], sh, h, consts[3], (dx1 + w), dy, consts[30]);

			if (clipped) {
				phase += consts[2];
				// Each step adds two nodes placed symmetrically about clipX, 6 pixels further
				// apart each time.
				Effects.add(new Node((direction == consts[1] ? consts[27] : consts[31]), 
						(clipX + phase * consts[55]), (clipY + consts[33]),
						consts[1], consts[2], consts[42]));
				Effects.add(new Node((direction == consts[1] ? consts[27] : consts[31]), 
						(clipX - phase * consts[55]), (clipY + consts[33]), 
						consts[1], consts[2], consts[42]));
				// After six steps, phase resets and clipped is cleared, because 0 != 0 is false.
				if (phase == consts[55]) {
					phase = consts[3];
					clipped = (consts[3] != 0);
				}
			}
		} // mirror
	}
	
}
