package unnamed;

/**
 * The connect state that the main session sets: -1 while connecting, 0 once closed.
 */
public final class CommandMenu {
    /**
     * A static int, so it reads 0 (closed) until the session first sets it.
     */
    public static int connectState;
}
