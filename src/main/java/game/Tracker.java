package game;

/**
 * Tracks the time the game has run: init marks the start of this run, load the start of the
 * first frame after loading.
 */
public class Tracker {
    public static long startTime;
    public static long loadTime;

    public static void init() {
        // Wall-clock milliseconds since the epoch; subtract it from a later reading to get elapsed
        // time.
        startTime = System.currentTimeMillis();
    }

    public static void load() {
        loadTime = System.currentTimeMillis();
    }
}
