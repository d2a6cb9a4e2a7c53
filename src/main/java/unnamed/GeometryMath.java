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

    // A name as ItemTemplate keeps it: without the spaces round it.
    public static String normalizeName(String name) {
        return name.trim();
    }
}
