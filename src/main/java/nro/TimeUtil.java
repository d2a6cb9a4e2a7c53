package nro;

/**
 * The clock that Connection reads.
 */
public final class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
