package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class SpriteRenderer {
	private static Image frame;
	private int[] flags;
	private static int[] constants;
	private int[] offsets;
	private static Image atlas;
	private static int cellSize;

	public static void drawFrames(GameGraphics sprite) {
		for (int i = constants[0]; i < activeSprites.size(); i++) {
			SpriteRenderer item = (SpriteRenderer) activeSprites
					.elementAt(i);
			GameGraphics target = sprite;
			SpriteRenderer source = item;
			switch (item.type) {
			case 0:
				sprite.setColor(constants[36]);
				// Only points inside the visible camera area are drawn
				for (int i1 = constants[0]; i1 < source.count; i1++) {
					// Points whose flag equals constants[4] are not drawn.
					if ((source.flags[i1] != constants[4]) && (source.posX[i1] >= Camera.offsetX)
							&& (source.posX[i1] <= MathUtil.screenWidth + Camera.offsetX)
							&& (source.posY[i1] >= Camera.offsetY)
							&& (source.posY[i1] <= MathUtil.screenHeight + Camera.offsetY)) {
						target.drawImage(atlas,
								source.posX[i1],
								source.posY[i1],
								constants[0]);
					}
				}
				break;
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 11:
			case 15:
				if (item.type == constants[17])
				{
					if ((ImageStore.entries[constants[18]] != null) && (ImageStore.entries[constants[18]].image != null))
					{
						// The image is cached in a static field, so a missing store entry keeps
						// whatever frame was loaded earlier; this applies only to the type equal
						// to constants[17].
						frame = ImageStore.entries[constants[18]].image;
					}
					if (frame == null)
					{
						// Skip this sprite only when no frame has ever been loaded.
						break;
					}
				}
				Image currentFrame = frame;
				GameGraphics dest = sprite;

				// Any exception stops the remaining points of this sprite only; the outer loop
				// continues with the next sprite.
				try {
					for (int i1 = constants[0]; i1 < source.count; i1++) {
						// Every (constants[5])-th point is skipped; the frame row is chosen by the point's offset
						if ((i1 % constants[5] != 0)
								&& (source.posX[i1] >= Camera.offsetX)
								&& (source.posX[i1] <= MathUtil.screenWidth + Camera.offsetX)
								&& (source.posY[i1] >= Camera.offsetY)
								&& (source.posY[i1] <= MathUtil.screenHeight + Camera.offsetY)
								&& (currentFrame != null)) {
							// The source is a full-width strip cellSize tall, starting at cellSize
							// * offset. For example, cellSize 8 and offset 3 give rows 24 to 31.
							dest.drawRegion(
									currentFrame, constants[0], cellSize * source.offsets[i1], currentFrame.getWidth(), cellSize,
									constants[0],
									source.posX[i1],
									source.posY[i1],
									constants[0]);
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

}
