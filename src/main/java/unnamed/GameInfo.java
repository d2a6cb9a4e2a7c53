package unnamed;

/**
 * The game's link that a popup's command opens; a plain value from its name.
 */
public final class GameInfo {
    /**
     * Public and not final, so another class can set it before the command reads it.
     */
    public static String statusText = "Status";
}
