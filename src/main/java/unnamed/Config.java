package unnamed;

/**
 * The client settings that the splash reads and sets: the region of the chosen server, and the
 * label of the loading view.
 */
public final class Config {
    public static int region;
    public static String progressLabel = "Loading ";
    // The start of the image cache's record-store names; one set of stores serves every server.
    public static String rmsPrefix = "";

    public static void setServerData(int data) {
        region = data;
    }
}
