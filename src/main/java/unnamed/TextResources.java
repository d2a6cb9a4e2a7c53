package unnamed;

/**
 * Text constants that the chat box reads and no class held; plain short values from their names.
 */
public final class TextResources {
    /**
     * Public and not final, so a class may set another text before the chat box reads it.
     */
    public static String inputLabel = "Chat";
    public static String okLabel = "OK";
    public static String activeLabel = "Delete";
    public static String idleLabel = "Close";
    // The three labels of nro.GameText.labelFor.
    public static String firstLabel = "First";
    public static String secondLabel = "Second";
    public static String thirdLabel = "Third";
    // The keywords that filter.TextFilter looks for in incoming chat, apart by its separator.
    public static String keywordList = "keyword";
}
