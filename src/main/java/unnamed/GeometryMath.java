package unnamed;

import java.util.Random;

public final class GeometryMath {
    private static final Random random = new Random();

    // A random int from min up to, not including, max.
    public static int random(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static void doNothing() {
    }

    // The pieces of s, from index start on, between the separators.
    public static String[] split(String s, String separator, int start) {
        java.util.Vector pieces = new java.util.Vector();
        int from = start;
        for (int at; (at = s.indexOf(separator, from)) >= 0; from = at + separator.length()) {
            pieces.addElement(s.substring(from, at));
        }
        pieces.addElement(s.substring(from));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
