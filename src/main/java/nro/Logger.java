package nro;

/**
 * Where the loaders log: the message goes to the console.
 */
public final class Logger {
    private static Logger instance;

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    // Static, as the map's image loader calls it; StatusLoader reaches it through getInstance().
    public static void log(String message) {
        System.out.println(message);
    }
}
