package unnamed;

/**
 * The values that screens.GameConfigScreen loads and saves (not nro.GameConfig).
 */
public class GameConfig {
    /**
     * Separate from BackgroundLoader's fields of the same names; saving here leaves those as they
     * are.
     */
    public static byte modeIndex;
    public static String name;
    public static byte soundIndex;
    public static int value;
}
