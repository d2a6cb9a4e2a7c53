package nro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GeometryMath;
import unnamed.StringDecoder;

/**
 * GameGraphics wraps Graphics with a pixel-scale multiplier,
 * allowing drawing operations in logical "screen space" which get
 * automatically multiplied by ONE (the scale factor) into actual
 * framebuffer pixels.
 */
public final class GameGraphics {

    /**
     * The underlying J2ME Graphics context
     */
    public Graphics graphics;

    /**
     * Read by fixed index: 0 is zero, 1 is 360, 2 is 1, 3 and 5 are shifts, 4 is the channel mask
     * and 6 is opaque alpha.
     */
    private static int[] constants;

    /**
     * Scale factor: multiply all logical coordinates by this to get pixel positions.
     */
    public static int ONE;

    static {
        // The constants table must be filled before ONE is read from it, so this order cannot
        // change. ONE is not final, and every method reads it at call time.
        initConstants();
        ONE = constants[2];
    }

    public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
        if (image != null) {
            // Source and destination are both scaled, but transform and anchor pass through
            // unchanged.
            destX *= ONE;
            destY *= ONE;
            srcX *= ONE;
            srcY *= ONE;
            width *= ONE;
            height *= ONE;
            graphics.drawRegion(image, srcX, srcY, width, height, transform, destX, destY, anchor);
        }
    }

    /**
     * Graphics.setClip replaces the clip and does not intersect it with the current one.
     */
    public final void setClip(int x, int y, int width, int height) {
        x *= ONE;
        y *= ONE;
        width *= ONE;
        height *= ONE;
        graphics.setClip(x, y, width, height);
    }

    /**
     * Darken a 0xRRGGBB color by 60% (multiply by 0.4).
     * The result has the alpha bits set to opaque.
     * 
     * @param color The original RGB color
     * @return Darkened color
     */
    public static int dimColor(int color) {
        StringDecoder.decode("0A190B090C451100041A1C");
        GeometryMath.doNothing();
        // Each channel is masked to 0..255 before scaling, so any input alpha is dropped. For
        // 0xFF8040: r=102, g=51.2→51, b=25.6→25, giving 0xFF663319.
        float r = (color >> constants[3] & constants[4]) * 0.4F;
        float g = (color >> constants[5] & constants[4]) * 0.4F;
        float b = (color & constants[4]) * 0.4F;
        if (r > 255.0F) r = 255.0F;
        if (r < 0.0F) r = 0.0F;
        if (g > 255.0F) g = 255.0F;
        if (g < 0.0F) g = 0.0F;
        if (b < 0.0F) b = 0.0F;
        if (b > 255.0F) b = 255.0F;
        // constants[6] is 0xFF000000, which makes the result fully opaque.
        return constants[6] | ((int)r << constants[3]) | ((int)g << constants[5]) | ((int)b & constants[4]);
    }

    /**
     * The float variant allows fractional logical positions. They become whole pixels only after
     * scaling.
     */
    public final void drawImage(Image img, float x, float y, int anchor) {
        if (img != null) {
            x *= ONE;
            y *= ONE;
            // The float position is scaled first, then truncated toward zero.
            graphics.drawImage(img, (int)x, (int)y, anchor);
        }
    }

    public final void tileImage(Image image, int width, int height) {
        // The loop draws width / tileWidth + 1 columns, so the last tile may overrun. For width
        // 100 and a 30-wide image, it draws 4 tiles covering 0..120. An image narrower than ONE
        // gives a zero divisor and throws ArithmeticException.
        for (int col = constants[0]; col < width / getImageWidthScaled(image) + constants[2]; ++col) {
            for (int row = constants[0]; row < height / getImageHeightScaled(image) + constants[2]; ++row) {
                // Tile positions go to graphics unscaled, unlike the other draw methods. Anchor 0
                // is treated as TOP|LEFT.
                graphics.drawImage(image, constants[0] + col * getImageWidthScaled(image), constants[0] + row * getImageHeightScaled(image), constants[0]);
            }
        }
    }

    /**
     * Returns raw pixels, unlike getImageHeightScaled.
     */
    public static int getImageHeight(Image image) {
        return image.getHeight();
    }

    /**
     * The source x is always 0, so only y selects the region within the image.
     */
    public final void drawRegionFromLeft(Image img, int y, int width, int height,
            int transform, int destX, int destY, int anchor) {
        if (img != null) {
            drawRegion(img, constants[0], y, width, height, transform, destX, destY, anchor);
        }
    }

    /**
     * Draw a rectangle outline (4 sides) with a 1-unit border,
     * built from four filled strips.
     */
    public final void drawRect(int x, int y, int width, int h) {
        // The left strip is one unit wide and h tall.
        fillRectScaled(x, y, constants[2], h);
        // The right strip sits at x + width, so the outline covers width + 1 by h + 1 units.
        fillRectScaled(x + width, y, constants[2], h);
        fillRectScaled(x, y, width, constants[2]);
        // The bottom strip is one unit longer so it fills the bottom-right corner.
        fillRectScaled(x, y + h, width + constants[2], constants[2]);
    }

    /**
     * Draw a filled rectangle; delegates to fillRectScaled.
     */
    public final void fillRect(int x, int y, int width, int height) {
        fillRectScaled(x, y, width, height);
    }

    /**
     * Draw a filled rectangle scaled by ONE (pixel scale).
     * All coordinates are in logical screen space.
     * 
     * @param x Logical X position
     * @param y Logical Y position
     * @param width Logical width
     * @param height Logical height
     */
    public final void fillRectScaled(int x, int y, int width, int height) {
        // Graphics.fillRect draws nothing when width or height is zero or less, so a negative size
        // is a silent no-op.
        x *= ONE;
        y *= ONE;
        width *= ONE;
        height *= ONE;
        graphics.fillRect(x, y, width, height);
    }

    /**
     * For example, with ONE at 2, a 29-pixel image gives 14.
     */
    public static int getImageHeightScaled(Image image) {
        // Integer division truncates, so any leftover pixels below ONE are dropped.
        return image.getHeight() / ONE;
    }

    public final void fillOval(int x, int y, int width, int height) {
        x *= ONE;
        y *= ONE;
        width *= ONE;
        height *= ONE;
        // A 0..360 degree arc fills the whole ellipse.
        graphics.fillArc(x, y, width, height, constants[0], constants[1]);
    }

    public static int getImageWidthScaled(Image image) {
        return image.getWidth() / ONE;
    }

    /**
     * Returns raw pixels, unlike getImageWidthScaled.
     */
    public static int getImageWidth(Image image) {
        return image.getWidth();
    }

    /**
     * Draw an image at logical screen position with anchor.
     * Automatically scales position by ONE.
     */
    public final void drawImage(Image img, int x, int y, int anchor) {
        if (img != null) {
            x *= ONE;
            y *= ONE;
            graphics.drawImage(img, x, y, anchor);
        }
    }

    /**
     * Translate the graphics origin by logical (x, y).
     * Scales by ONE.
     * 
     * @param x Logical X offset
     * @param y Logical Y offset
     */
    public final void translate(int x, int y) {
        x *= ONE;
        y *= ONE;
        // Graphics.translate is relative, so repeated calls accumulate. setTranslate sets the
        // translation absolutely instead.
        graphics.translate(x, y);
    }

    /**
     * Set the drawing color to 0xRRGGBB RGB value.
     * 
     * @param color RGB color
     */
    public final void setColor(int color) {
        // The color is not scaled. Graphics.setColor ignores the high byte, so alpha has no effect
        // here.
        graphics.setColor(color);
    }

    /**
     * Get current X translation, in logical screen space (divides by ONE).
     * 
     * @return Logical X position
     */
    public final int getTranslateX() {
        // The value truncates when the translation is not a multiple of ONE.
        return graphics.getTranslateX() / ONE;
    }

    /**
     * Get current Y translation, in logical screen space (divides by ONE).
     * 
     * @return Logical Y position
     */
    public final int getTranslateY() {
        return graphics.getTranslateY() / ONE;
    }

    /**
     * Draw a line from (x1, y1) to (x2, y2).
     * All coordinates scaled by ONE.
     * 
     * @param x1 Start X
     * @param y1 Start Y
     * @param x2 End X
     * @param y2 End Y
     */
    public final void drawLine(int x1, int y1, int x2, int y2) {
        // Only the end points are scaled. The line stays one pixel wide whatever ONE is.
        x1 *= ONE;
        y1 *= ONE;
        x2 *= ONE;
        y2 *= ONE;
        graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * The values are 0, 360, 1, 16, 255, 8 and 0xFF000000; entry 0 evaluates to 1 & -2 = 0.
     */
    private static void initConstants() {
        (constants = new int[7])[0] = 1 & (1 ^ -1);
        constants[1] = 360;
        constants[2] = 1;
        constants[3] = 16;
        constants[4] = 255;
        constants[5] = 8;
        constants[6] = -16777216;
    }

    public final void fillRectWithColor(int x, int y, int width, int height, int color) {
        x *= ONE;
        y *= ONE;
        width *= ONE;
        height *= ONE;
        // The color stays set on graphics after the fill.
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    // The x offset of an image in a popup's slot: half its width.
    public static int imageOffset(Image image) {
        // Rounds down, so a 15-unit-wide image gives 7.
        return getImageWidthScaled(image) / 2;
    }

    // Sets the translation to (x, y), from wherever it was.
    public final void setTranslate(int x, int y) {
        // The current pixel translation is subtracted because Graphics.translate is relative. With
        // ONE at 1 and a current x of 10, setTranslate(4, y) moves by -6.
        graphics.translate(x * ONE - graphics.getTranslateX(), y * ONE - graphics.getTranslateY());
    }
}
