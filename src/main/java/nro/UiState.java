package nro;

/**
 * The state a message popup reads: enabled and shown, and blocked, while which no popup can be
 * made. Nothing in the tree sets it.
 */
public final class UiState {
    /**
     * One shared instance. Its three flags start false.
     */
    public static UiState instance = new UiState();
    public boolean enabled;
    public boolean shown;
    public boolean blocked;
}
