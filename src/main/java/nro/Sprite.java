package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class Sprite
{
    public int lastCounter;
    private static int[] params;
    public int counter;
    public int index;
    public Image image;
    // The frame it was last drawn in (Camera.isOnScreen).
    public int drawnTick;

    static
    {
        init();
    }

    /**
     * Slot 0 is the start value and frame source top, slot 1 the tick period, and slot 2 both the
     * counter step and the size that skips drawing.
     */
    private static void init()
    {
        (Sprite.params = new int[3])[0] = 0;
        Sprite.params[1] = 1000;
        Sprite.params[2] = 1;
    }

    public Sprite(Image image, int index)
    {
        super();
        this.image = image;
        this.index = index;
        // Both counters start at zero and stay equal, because every later change sets them
        // together.
        this.counter = Sprite.params[0];
        this.lastCounter = Sprite.params[0];
    }

    public final void paint(final GameGraphics g, final int transform, final int destX, final int destY, final int anchor) {
        drawnTick = MathUtil.gameTick;
        // Source top is always 0 and the whole image is drawn, so this shows the image as one frame.
        g.drawRegionFromLeft(this.image, Sprite.params[0], GameGraphics.getImageWidth(this.image), GameGraphics.getImageHeight(this.image), transform, destX, destY, anchor);
        // advance the counter once every 1000 ticks
        if (MathUtil.gameTick % Sprite.params[1] == 0) {
            this.counter += Sprite.params[2];
            this.lastCounter = this.counter;
        }
    }

    public final void paintFrame(final GameGraphics g, final int transform, final int frame, final int destX, final int destY, final int frameWidth, final int frameHeight, final int anchor) {
        // images one pixel wide are not drawn
        if (GameGraphics.getImageWidth(this.image) != Sprite.params[2]) {
            drawnTick = MathUtil.gameTick;
            // The source top is frame times frameWidth, so frame 3 of 16-pixel frames starts at row
            // 48.
            g.drawRegionFromLeft(this.image, frame * frameWidth, frameWidth, frameHeight, transform, destX, destY, anchor);
            if (MathUtil.gameTick % Sprite.params[1] == 0) {
                this.counter += Sprite.params[2];
                this.lastCounter = this.counter;
            }
        }
    }
}
