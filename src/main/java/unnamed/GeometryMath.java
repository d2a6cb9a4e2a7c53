package unnamed;

import java.util.Random;

public final class GeometryMath {
    private static final Random random = new Random();

    // A random int from min up to, not including, max.
    public static int offset(int min, int max) {
        // max must be above min, or nextInt throws; offset(3, 7) gives 3 to 6.
        return min + random.nextInt(max - min);
    }

    public static void doNothing() {
    }

    // A name as ItemTemplate keeps it: without the spaces round it.
    public static String normalizeName(String name) {
        return name.trim();
    }

    // A random int from min to max, both included.
    public static int randomInclusive(int min, int max) {
        // max may equal min, which gives min; randomInclusive(3, 7) gives 3 to 7.
        return min + random.nextInt(max - min + 1);
    }

    // Whether (px, py) lies in the rectangle at (x, y), width by height.
    public static boolean isInside(int x, int y, int width, int height, int px, int py) {
        // The right and bottom edges lie outside, unlike MathUtil.isPointerInRect, which counts
        // them in.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public static int abs(int value) {
        // Integer.MIN_VALUE stays negative, because negating it overflows.
        return value < 0 ? -value : value;
    }

    // The name that the effects' loaders, the splash, the item's sparkle, the space travel's
    // stars and the page state call offset by.
    public static int random(int min, int max) {
        return offset(min, max);
    }

    // The pieces of s, from index start on, between the separators.
    public static String[] split(String s, String separator, int start) {
        java.util.Vector pieces = new java.util.Vector();
        int from = start;
        // A trailing separator leaves an empty last piece; split("a,,b", ",", 0) gives "a", "",
        // "b".
        for (int at; (at = s.indexOf(separator, from)) >= 0; from = at + separator.length()) {
            pieces.addElement(s.substring(from, at));
        }
        pieces.addElement(s.substring(from));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
