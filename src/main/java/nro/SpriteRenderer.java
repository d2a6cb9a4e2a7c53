package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class SpriteRenderer {

    // point images: the first half of an instance's points uses frameImageA, the rest frameImageB
    private static Image           frameImageA, frameImageB;

    // images loaded and released by updateImages
    private static Image           mainImage, overlayImage;
    private static int             imageWidth;
    private int             frameId;
    private int             originOffset;

    private static Image           effectImage;
    public static short      effectIndex;

    private static int[] constants;

    // loads or releases the cached images depending on the current display state
    private static void updateImages() {
        // While the current screen is suspended nothing is loaded or released, so the cached
        // images keep whatever state they had.
        if (GameScreen.current.suspended) {
            return;
        }
        if (Resources.graphicsMode
                == constants[2]) {
            mainImage = null;
            overlayImage = null;
            return;
        }
        // Low memory releases both images even when they are otherwise wanted; they are loaded
        // again on a later call once the flag clears.
        if (MathUtil.lowMemory) {
            mainImage = null;
            overlayImage = null;
            return;
        }
        if (mainImageLevel
                > 0) {
            if (mainImage == null) {
                // imageWidth is refreshed only when mainImage is loaded, so it keeps the last
                // loaded width after the image is released.
                imageWidth = (mainImage = Resources.loadImage(StringCipher.decode("471709480E0A155E46050000")))
                        .getWidth();
            }
        } else {
            mainImage = null;
        }
        // imageState is set only when the overlay is enabled; every earlier return leaves it
        // unchanged.
        if (!overlayEnabled) {
            overlayImage = null;
            return;
        }
        if (overlayImage == null) {
            overlayImage = Resources.loadImage(StringCipher.decode("471709480E0A155F46050000"));
        }
        imageState = constants[27];
    }

    // draws the points of every matching instance, then the effect image over the first half of them
    public static void drawSprites(GameGraphics sprites) {
        for (int i = constants[0]; i
                < instances.size(); i++) {
            SpriteRenderer sprite = (SpriteRenderer) instances.elementAt(i);
            GameGraphics g = sprites;
            SpriteRenderer spriteRef = sprite;
            if (sprite.type
                    == constants[8]) {
                sprites.setColor(spriteRef.frameId);
                for (int i1 = constants[0]; i1
                        < spriteRef.pointCount; i1++) {
                    // The split point is pointCount / constants[4] in integer division, so with a
                    // divisor of 2 and 5 points, points 0 and 1 use frameImageA and points 2 to 4
                    // use frameImageB.
                    g.drawImage(i1
                            < spriteRef.pointCount
                            / constants[4] ? frameImageA : frameImageB,
                            spriteRef.xs[i1],
                            spriteRef.ys[i1]
                            + spriteRef.originOffset, constants[0]);
                }
                // effectImage is looked up once and then kept for every later instance and call,
                // so a later change of effectIndex has no effect while it is non-null.
                if (effectIndex != 0 && effectImage == null) {
                    effectImage = EffectTemplate.templates[effectIndex].image;
                }
                if (effectImage != null) {
                    for (int i1 = constants[0]; i1
                            < spriteRef.pointCount
                            / constants[4]; i1++) {
                        g.drawImage(effectImage,
                                spriteRef.xs[i1],
                                spriteRef.ys[i1]
                                + spriteRef.originOffset, constants[0]);
                    }
                }
            }
        }
    }
}
