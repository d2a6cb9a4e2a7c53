/*
 * Draws game UI chrome: a three-slot soft-key bar along the bottom of the screen, framed boxes
 * built from filled bands, outlines and six edge images, stepped panels with sprite corners, and a
 * two-tone rectangle. The static initializer fills the values table first, then reads colors,
 * counts and sizes from it and loads the frame images. Every drawing method reads values and
 * images, so it relies on that initializer having run. The soft-key bar also reads the shared
 * InputController and MathUtil screen state.
 */
package nro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvasView;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class SpriteDrawer {

	/**
	 * Mixed table: small entries such as values[1]=0, values[3]=1 and values[5]=2 serve as both
	 * array indices and pixel offsets, and the larger entries are colors passed to setColor.
	 */
	private static int[] values; 
	private static int outlineColor;
	/**
	 * Set to values[37], which is 24, during static initialization.
	 */
	public static int stride;
	
	private static Image[] images;
	// The soft-key images are not in the tree: one blank placeholder of a soft key's size.
	private static Image normalIcon = Image.createImage(68, 26);
	/**
	 * Both fields point at one image, so a pressed soft key draws the same as an unpressed one.
	 */
	private static Image selectedIcon = normalIcon;

	static {
		// Must run first, because every later line in this block indexes values.
		initValues();
		
		outlineColor = values[36];

		// Six slots (values[13]). Resource names are numbered i + 1, so slot 0 loads the image
		// numbered 1 and slot 5 loads the one numbered 6.
		images = new Image[values[13]];
		for (int i = values[1]; i < images.length; i++) {
			images[i] = ResourceImageLoader.loadImage(new StringBuffer().append(StringDecoder.decode(
					"47180F0E062C1F0E0F10410A113117171C001C025A0115000B")).append((i + values[3])).append(
					StringDecoder.decode("46050000")).toString());
		}

		stride = values[37];
		
		ResourceImageLoader.loadImage(StringDecoder
				.decode("47180F0E062C1F0E0F10410A113117171C001C025A0111070D160549180B15"));
	}

	// Draws the left, center and right entries of the bottom bar.
	public static void drawSoftKeys(GameGraphics g, GameCanvasView left, GameCanvasView center, GameCanvasView right) {
		// A title whose measured width is zero draws nothing in its slot.
		GameFont labelFont = GameFont.normal;


		// A command placed on the screen paints itself: the left one when x is zero or more, center
		// and right when x is above zero.
		if (left != null && labelFont.getWidth(left.title) > 0) {
			if (left.x >= 0 && left.y > 0) {
				left.paint(g);
			} else {
				// The icon sits at x=1, one pixel above the bar top. The left label is at x=35,
				// the icon's 1-pixel offset plus half of its 68-pixel width.
				g.drawImage(InputController.pressedSlot == 0 ? selectedIcon : normalIcon, values[3],
						(MathUtil.height - InputController.softKeyHeight - values[3]), values[1]);
				// Text y is the bar top plus 3 plus 3, so 6 pixels below MathUtil.height -
				// InputController.softKeyHeight.
				labelFont.drawString(g, left.title, values[15], (MathUtil.height - InputController.softKeyHeight + values[7])
						+ values[7], values[5]);
			}
		}

		if (center != null && labelFont.getWidth(center.title) > 0) {
			if (center.x > 0 && center.y > 0) {
				center.paint(g);
			} else {
				// Slot 1 is the center key. Its icon starts 35 pixels left of halfWidth, and its
				// label is drawn at halfWidth.
				g.drawImage(InputController.pressedSlot == values[3] ? selectedIcon : normalIcon,
						(MathUtil.halfWidth - values[15]), (MathUtil.height - InputController.softKeyHeight - values[3]),
						values[1]);
				labelFont.drawString(g, center.title, MathUtil.halfWidth, (MathUtil.height - InputController.softKeyHeight + values[7])
						+ values[7], values[5]);
			}
		}

		if (right != null && labelFont.getWidth(right.title) > 0) {
			if (right.x > 0 && right.y > 0) {
				right.paint(g);
			} else {
				// Slot 2 is the right key. Its icon starts at width - 71 and its label is at width
				// - 35.
				g.drawImage(InputController.pressedSlot == values[5] ? selectedIcon : normalIcon, (MathUtil.width - values[16]),
						(MathUtil.height - InputController.softKeyHeight - values[3]), values[1]);
				labelFont.drawString(g, right.title, (MathUtil.width - values[15]),
						(MathUtil.height - InputController.softKeyHeight + values[7]) + values[7], values[5]);
			}
		}

	}

	private static void initValues() {
		values = new int[38];
		values[0] = 7;
		values[1] = 0;
		values[2] = 15970400;
		values[3] = 1;
		values[4] = -844109861;
		values[5] = 2;
		values[6] = 2250052;
		values[7] = 3;
		values[8] = 16374659;
		values[9] = 4;
		values[10] = 15906669;
		values[11] = 5;
		values[12] = 12931125;
		values[13] = 6;
		values[14] = 3108954;
		values[15] = 35;
		values[16] = 71;
		values[17] = 69;
		values[18] = 20;
		values[19] = 9340251;
		values[20] = 18;
		values[21] = 36;
		values[22] = 32;
		values[23] = 22;
		values[24] = 8;
		values[25] = 17;
		values[26] = 31;
		values[27] = 38;
		values[28] = 11;
		values[29] = 14667919;
		values[30] = 12;
		values[31] = 13524492;
		values[32] = 14;
		values[33] = 14338484;
		values[34] = 16;
		values[35] = 6702080;
		values[36] = 15787715;
		values[37] = 24;
	}

	public static void drawFrame(int x, int y, int w, int h, GameGraphics g) {
		g.setColor(values[19]);

		// The two top bands split w - 36 in half. For w=200 the half is 82: the left band is x+18,
		// 50 wide, the right band starts at x+132, 60 wide, and a full-width band covers y+8 with
		// height h-17.
		g.fillRect(x + values[20], y, ((w - values[21]) / values[5]) - values[22], h);
		g.fillRect(x + values[20] + ((w - values[21]) / values[5]) + values[22], y,
				((w - values[21]) / values[5]) - values[23], h);
		g.fillRect(x, y + values[24], w, h - values[25]);

		g.setColor(outlineColor);

		g.drawRect(x + values[20], y + values[7], ((w - values[21]) / values[5]) - values[22],
				h - values[9]);
		g.drawRect(x + values[20] + ((w - values[21]) / values[5]) + values[26], y + values[7], ((w - values[27]) / values[5])
				- values[23], h - values[9]);
		g.drawRect(x + values[3], y + values[13], w - values[3], h - values[28]);

		g.setColor(values[29]);

		g.drawRect(x + values[20], y + values[3], ((w - values[21]) / values[5]) - values[22],
				values[5]);
		g.drawRect(x + values[20] + ((w - values[21]) / values[5]) + values[22], y + values[3],
				((w - values[21]) / values[5]) - values[30], values[5]);
		g.drawRect(x + values[20], y + h - values[5], ((w - values[21]) / values[5])
				- values[26], values[5]);
		g.drawRect(x + values[20] + ((w - values[21]) / values[5]) + values[22], y + h
				- values[5], ((w - values[21]) / values[5]) - values[26], values[5]);
		g.drawRect(x + values[3], y + values[28], values[5], h - values[20]);
		g.drawRect(x + w - values[5], y + values[28], values[5], h - values[20]);

		// values[18] is 20, which is Graphics.TOP | Graphics.LEFT. Slots 0, 2, 1 and 3 go to the
		// top-left, top-right, bottom-left and bottom-right corners. The bottom-right image sits
		// one pixel further out than the others.
		g.drawImage(images[values[1]], x - values[7],
				y - values[5], values[18]);
		g.drawImage(images[values[5]], x + w + values[7],
				y - values[5], Graphics.TOP | Graphics.RIGHT);
		g.drawImage(images[values[3]], x - values[7],
				y + h + values[7], Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(images[values[7]], x + w + values[9],
				y + h + values[5], Graphics.BOTTOM | Graphics.RIGHT);

		// Slots 4 and 5 are centered on x + w/2, along the top and bottom edges.
		g.drawImage(images[values[9]], x + w / values[5], y,
				Graphics.TOP | Graphics.HCENTER);
		g.drawImage(images[values[11]], x + w / values[5], y + h + values[3],
				Graphics.BOTTOM | Graphics.HCENTER);
	}

	public SpriteDrawer() {
		int[] palette = new int[values[0]];
		palette[values[1]] = values[2];
		palette[values[3]] = values[4];
		palette[values[5]] = values[6];
		palette[values[7]] = values[8];
		palette[values[9]] = values[10];
		palette[values[11]] = values[12];
		palette[values[13]] = values[14];
	}

	public static void drawPanel(int x, int y, int width, int height, GameGraphics g) {
		g.setColor(values[31]);
		// The first two rectangles form a cross inset by 6 on one axis and 12 on the other. The
		// next two are inset by 7 and 1 and fill part of each gap, leaving stepped corners.
		g.fillRect(x + values[13], y, width - values[30], height);
		g.fillRect(x, y + values[13], width, height - values[30]);
		g.fillRect(x + values[0], y + values[3], width - values[32], height - values[5]);
		g.fillRect(x + values[3], y + values[0], width - values[5], height - values[32]);

		g.setColor(values[33]);

		g.drawRect(x + values[24], y + values[5], width - values[34],
				height - values[7]);
		g.drawRect(x + values[5], y + values[24], width - values[7], height
				- values[32]);

		// The top-left corner draws the whole sprite image rather than the 16x16 region used by
		// the other three corners.
		g.drawImage(MathUtil.sprites[values[5]], x, y,
				values[18]);
		// One 16x16 region of MathUtil.sprites[2] is reused with transforms 2, 1 and 3 to mirror it
		// into the other three corners.
		g.drawRegion(MathUtil.sprites[values[5]], values[1], values[1],
				values[34], values[34], values[5], x + width + values[3],
				y, Graphics.TOP | Graphics.RIGHT);
		g.drawRegion(MathUtil.sprites[values[5]], values[1], values[1],
				values[34], values[34], values[3], x,
				y + height + values[3], Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(MathUtil.sprites[values[5]], values[1], values[1],
				values[34], values[34], values[7], x + width + values[3],
				y + height + values[3], Graphics.BOTTOM | Graphics.RIGHT);
	}

	public static void drawCorners(int x, int y, int width, int height, GameGraphics g) {
		g.setColor(values[35]);
		// Outer rectangle in values[35]. The inner one is inset by one pixel in values[33], the
		// same color as the panel outline.
		g.drawRect(x, y, width, height);
		g.setColor(values[33]);
		g.drawRect(x + values[3], y + values[3], width - values[5], height
				- values[5]);
	}
}
