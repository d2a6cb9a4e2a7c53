package nro;

import unnamed.MathUtil;

/**
 * Text too long for its box scrolls through it: after a wait it moves left a pixel a frame to its
 * end, waits, and comes back; text that fits is centred. One text at a time (the state is static).
 */
public final class Segmenter {

    private static int cursor;
    private static boolean done;
    private static String current;
    private static int offset;
    private static int[] limits;
    private static int pivot;

    static {
        init();
        current = "";
    }

    public static void find(GameGraphics range,
                            String path,
                            int start, int end,
                            int limit, int normalLimit,
                            GameFont table) {
        // State is static and shared by all callers, so it restarts whenever the path or its table
        // index changes.
        if (cursor != table.getWidth(path) || !current.equals(path)) {
            current = path;
            pivot = limits[0];
            offset = limits[0];
            done = false;
            cursor = table.getWidth(path);
        }
        range.setClip(start, end, limit, normalLimit);
        if (cursor > limit) {
            table.drawString(range, path, start - pivot, end, limits[0]);
        } else {
            // Start is advanced by half the limit, for example limit 10 gives start + 5.
            table.drawString(range, path, start + limit / limits[1], end, limits[1]);
        }
        MathUtil.resetClip(range);
        if (cursor > limit) {
            if (!done) {
                // Short-circuit: pivot advances only once offset has passed 50.
                if ((offset += limits[2]) > limits[3]
                        && (pivot += limits[2]) >= cursor) {
                    offset = limits[0];
                    done = limits[2] != 0;
                    pivot = (-limit + limits[4]);
                }
            } else {
                if (pivot < 0) {
                    // Shift binds looser than +, so this is (limit + pivot) >> 1, halving the
                    // remaining gap each call.
                    int calc = limit + pivot >> limits[2];
                    pivot += calc;
                }
                if (pivot > 0) pivot = limits[0];
                if (pivot == 0 && (offset += limits[2]) == limits[3]) {
                    offset = limits[0];
                    done = limits[0] != 0;
                }
            }
        }
    }

    public static void reset() {
        pivot = limits[0];
        offset = limits[0];
        done = false;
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
