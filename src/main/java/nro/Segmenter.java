package nro;

import unnamed.MathUtil;

/**
 * Text too long for its box scrolls through it: after a wait it moves left a pixel a frame until
 * all of it has shown, waits, and comes back; text that fits is centred. One text at a time (the state is static).
 */
public final class Segmenter {

    private static int textWidth;
    private static boolean scrollingBack;
    private static String current;
    private static int waitFrames;
    private static int[] limits;
    private static int pivot;

    static {
        init();
        current = "";
    }

    public static void paint(GameGraphics g,
                             String text,
                             int x, int y,
                             int width, int height,
                             GameFont font) {
        // State is static and shared by all callers, so it restarts whenever the text or its font
        // width changes.
        if (textWidth != font.getWidth(text) || !current.equals(text)) {
            current = text;
            pivot = limits[0];
            waitFrames = limits[0];
            scrollingBack = false;
            textWidth = font.getWidth(text);
        }
        g.setClip(x, y, width, height);
        if (textWidth > width) {
            font.drawString(g, text, x - pivot, y, limits[0]);
        } else {
            // x is advanced by half the width, for example width 10 gives x + 5.
            font.drawString(g, text, x + width / limits[1], y, limits[1]);
        }
        MathUtil.resetClip(g);
        if (textWidth > width) {
            if (!scrollingBack) {
                // Short-circuit: pivot advances only once waitFrames has passed 50.
                if ((waitFrames += limits[2]) > limits[3]
                        && (pivot += limits[2]) >= textWidth) {
                    waitFrames = limits[0];
                    scrollingBack = limits[2] != 0;
                    pivot = (-width + limits[4]);
                }
            } else {
                if (pivot < 0) {
                    // Shift binds looser than +, so this is (width + pivot) >> 1, halving the
                    // remaining gap each call.
                    int calc = width + pivot >> limits[2];
                    pivot += calc;
                }
                if (pivot > 0) pivot = limits[0];
                if (pivot == 0 && (waitFrames += limits[2]) == limits[3]) {
                    waitFrames = limits[0];
                    scrollingBack = limits[0] != 0;
                }
            }
        }
    }

    public static void reset() {
        pivot = limits[0];
        waitFrames = limits[0];
        scrollingBack = false;
    }

    private static void init() {
        limits = new int[5];
        // Always 0, since 0xE & ~0xE clears every bit; the other entries are 2, 1, 50 and 30.
        limits[0] = 0xE & (0xE ^ 0xFFFFFFFF);
        limits[1] = 2;
        limits[2] = 1;
        limits[3] = 50;
        limits[4] = 30;
    }
}
