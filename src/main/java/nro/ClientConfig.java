package nro;

/**
 * The client's mode that EntryPool reads: in one mode its pool is never trimmed. Nothing sets it.
 */
public final class ClientConfig {
    /**
     * Starts at 0, because nothing in this class assigns it.
     */
    public static int mode;
}
