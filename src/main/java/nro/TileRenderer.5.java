package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class TileRenderer {
	private int[] scales;
	private int[] tileIds;

	private boolean[] flipped;

	private static int tileSize;
	private static Image bgImage;
	private static Image tileSheet;
	private static boolean paused;
	private static int[] constants;
	private static Image frameImage;

	public static void render(GameGraphics target) {
		for (int index = constants[0]; index < layers.size(); index++) {
			TileRenderer layer = (TileRenderer) layers.elementAt(index);
			GameGraphics canvas = target;
			TileRenderer current = layer;
			// Each layer has its own catch, so one bad layer never stops the layers after it.
			try {
				switch (current.type) {
					case 0:
					case 12: {
							int k = constants[0];
							while (k < current.tileCount) {
								// only tiles inside the visible camera area are drawn
								if (current.tileIds[k] == constants[4] && current.tileX[k] >= Camera.x && current.tileX[k] <= MathUtil.screenWidth + Camera.x && current.tileY[k] >= Camera.y && current.tileY[k] <= MathUtil.screenHeight + Camera.y) {
									if (current.flipped[k]) {
										// The source row is chosen by the tile's scale entry, so
										// scales[k] picks which strip of the sheet is used.
										canvas.drawRegion(tileSheet, constants[0], constants[8] * current.scales[k], constants[33], constants[8], constants[0], current.tileX[k], current.tileY[k] - constants[8], constants[0]);
									} else {
										canvas.drawImage(bgImage, current.tileX[k], current.tileY[k], constants[0]);
									}
								}
								k++;
							}
							break;
						}
					case 1:
					case 2:
					case 5:
					case 6:
					case 7:
					case 11:
					case 15: {
							if (current.type == constants[17]) {
								if (ImageStore.entries[constants[18]] != null && ImageStore.entries[constants[18]].image != null) {
									// The loaded image is kept in a static field, so a later call
									// still draws with it if the store entry has since been
									// cleared.
									TileRenderer.frameImage = ImageStore.entries[constants[18]].image;
								}

								// For this type, a layer with no image ever loaded is skipped
								// entirely rather than drawn partially.
								if (TileRenderer.frameImage == null) {
									break;
								}
							}

							Image frame = TileRenderer.frameImage;

							try {
								for (int k = constants[0]; k < current.tileCount; k++) {
									// Only every tile whose index is a multiple of constants[5] is
									// drawn; the others share its row.
									if (k % constants[5] == 0 && current.tileX[k] >= Camera.x && current.tileX[k] <= MathUtil.screenWidth + Camera.x && current.tileY[k] >= Camera.y && current.tileY[k] <= MathUtil.screenHeight + Camera.y) {
										if (frame != null) {
											canvas.drawRegion(frame, constants[0], tileSize * current.scales[k], frame.getWidth(), tileSize, constants[0], current.tileX[k], current.tileY[k], constants[0]);
										}
									}
								}
							} catch (Exception e) {}
							break;
						}
					case 13:
						// Effect layers are not drawn at all while paused.
						if (!paused) {
							paintEffect(canvas);
						}
						break;
				}
			} catch (Exception e) {}
		}
	}

}
