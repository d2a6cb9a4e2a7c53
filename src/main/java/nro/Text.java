package nro;

/**
 * Text constants that the files read and no class held; plain short values from their names.
 */
public final class Text {
    public static String ok = "OK";
    public static String timedMessage = "Please wait";
    public static String firstLabel = "First";
    public static String secondLabel = "Second";
    public static String thirdLabel = "Third";
    public static String connectFailed = "Cannot connect to the server";
    public static String disconnected = "Disconnected from the server";
}
