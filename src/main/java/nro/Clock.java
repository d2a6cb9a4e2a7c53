package nro;

/**
 * The clock that Connection reads.
 */
public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }

    // A span of seconds, short: seconds, minutes, hours or days.
    public static String format(int seconds) {
        // Integer division truncates. For example, 119 seconds gives "1m" and 7199 gives "1h".
        if (seconds < 60) {
            return seconds + "s";
        }
        if (seconds < 3600) {
            return seconds / 60 + "m";
        }
        if (seconds < 86400) {
            return seconds / 3600 + "h";
        }
        return seconds / 86400 + "d";
    }
}
