package nro;

/**
 * The preload steps that the splash runs once; the tree names nothing that they load.
 */
public final class Preloader {
    /**
     * Empty, so any number of calls has no effect.
     */
    public static void load() {
    }

    /**
     * Also empty.
     */
    public static void init() {
    }
}
