package nro;

/**
 * Set while a message popup is open.
 */
public final class DialogState {
    public static boolean open;
}
