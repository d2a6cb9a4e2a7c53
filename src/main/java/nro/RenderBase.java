package nro;

import javax.microedition.lcdui.Image;

/**
 * A monster that BodyRenderer paints: its body's frame from its art, and its health bar in two
 * halves above it. Each frame it takes what the paint reads from the monster: where the body
 * stands (clipX, clipY; srcX, srcY where it is drawn mirrored), its facing (state 1: right), its
 * art (sourceRenderer), its height and its health in hundredths (progress); the view it is
 * clipped to (frameData). The bar's images are not in the tree: blank placeholders.
 */
public abstract class RenderBase extends Monster {
    public Output sourceRenderer;
    // Other art, drawn (its frame label) instead while usesTileSet.
    public Output tileSet;
    public int label;
    public boolean hidden;
    public boolean mirrored;
    public boolean usesTileSet;
    public boolean backgroundEnabled;
    public int noTransparentRegions;
    public int srcX;
    public int srcY;
    public int clipX;
    public int clipY;
    public int state;
    public int bodyHeight;
    public int progress;
    public int phase;
    public Frame frameData = new Frame();
    public Image barFill = Image.createImage(20, 3);

    // The view and the back of the bar.
    public static final class Frame {
        public int viewX;
        public int viewY;
        public int viewWidth;
        public int viewHeight;
        public Image barImage = Image.createImage(20, 3);
    }

    protected RenderBase(int id, short posX, short posY, int hp, int maxHp, int mode) {
        super(id, posX, posY, hp, maxHp, mode);
    }

    public void update() {
        // super.update runs first so the copies below read this frame's position, direction and
        // hp.
        super.update();
        clipX = srcX = x;
        clipY = srcY = y;
        // Any direction other than 1 gives 2, so state is only ever 1 or 2.
        state = direction == 1 ? 1 : 2;
        sourceRenderer = effectData;
        // A zero or negative frame height falls back to 20.
        bodyHeight = frameHeight > 0 ? frameHeight : 20;
        // Negative hp counts as 0, and maxHp below 1 counts as 1, which avoids dividing by zero.
        // For example, hp 37 of 150 gives 3700 / 150 = 24.
        progress = Math.max(hp, 0) * 100 / Math.max(maxHp, 1);
        // This is a snapshot of the camera; a camera move after update shows only on the next
        // update.
        frameData.viewX = Camera.x;
        frameData.viewY = Camera.y;
        frameData.viewWidth = Camera.width;
        frameData.viewHeight = Camera.height;
    }
}
