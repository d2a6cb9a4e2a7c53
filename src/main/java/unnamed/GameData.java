package unnamed;

import game.Player;

/**
 * The server list, a setting that ships with the client: one server on this machine, where the
 * stand-in server of stubs/ listens (README). serverData holds each server's region, serverCounts
 * the number of servers in each region.
 */
public final class GameData {
    /**
     * serverNames, addresses, ports and serverData go by server index and keep one length;
     * serverCounts goes by region.
     */
    public static String[] serverNames = {"Local"};
    public static String[] addresses = {"127.0.0.1"};
    public static int[] ports = {14445};
    public static int[] serverData = {0};
    public static int[] serverCounts = {1};
    /**
     * Must be an index into the server arrays above.
     */
    public static int defaultServer = 0;
    public static int serverIndex;
    // Set when the splash hands over to the next screen with the session up.
    public static boolean resumed;

    // Called each splash frame; the server list has nothing to advance.
    public static void update() {
    }

    // The local player's stats (its score: timer.TimedTrigger).
    public static Player getStats() {
        return Player.local();
    }
}
