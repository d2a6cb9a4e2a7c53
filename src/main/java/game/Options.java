package game;

/**
 * The options that the MIDlet sets at start and exit.
 */
public class Options {
    /**
     * Null until setMidlet is called.
     */
    public static GameMidlet midlet;
    public static boolean musicOn;
    public static boolean enabled;

    public static void setMidlet(GameMidlet m) {
        midlet = m;
    }
}
