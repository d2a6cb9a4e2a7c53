package unnamed;

/**
 * Text constants that the chat box reads and no class held; plain short values from their names.
 */
public final class TextResources {
    public static String inputLabel = "Chat";
    public static String okLabel = "OK";
    public static String activeLabel = "Delete";
    public static String idleLabel = "Close";
    // The keywords that filter.TextFilter looks for in incoming chat, apart by its separator.
    public static String keywordList = "keyword";
}
