package nro;

/**
 * Sizes that the chat box lays itself out by: the height of a line of text, and the room at the
 * bottom of the screen that the soft-key strip takes.
 */
public final class ScreenMetrics {
    /**
     * Both are set once, when the class is first used. Later changes to the font or the soft-key
     * height do not reach them.
     */
    public static int lineHeight = GameFont.normal.getHeight();
    /**
     * This is five pixels above the soft-key strip's height.
     */
    public static int bottomMargin = InputController.softKeyHeight + 5;
}
