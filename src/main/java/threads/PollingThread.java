package threads;

import game.Service;
import game.TileMap;

public final class PollingThread extends Thread {
    public static boolean running;
    private static int limit;
    private static int[] scores;
    private static int game;

    // Stores the current mode and level; true if either changed since the last call
    public static boolean isReady() {
        if (game != TileMap.mapId || limit != TileMap.zoneId) {
            game = TileMap.mapId;
            limit = TileMap.zoneId;
            // scores[1] is 1, so this returns true.
            return scores[1] != 0;
        }
        return scores[0] != 0;
    }

    static {
        scores = new int[2];
        // evaluates to 0
        scores[0] = 0x4f & ~(int) 0x4fL;
        scores[1] = 1;
    }

    public final void run() {
        try {
            while (running) {
                // Acts only when the mode still matches the stored one but the level has moved
                // since the last isReady call, and passes the old stored level.
                if (game == TileMap.mapId && limit != TileMap.zoneId) {
                    Service.getInstance().requestChangeZone(limit);
                }
                // Polls once a second; an interrupt during sleep ends the loop.
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            // polling stops on any error
        }
    }
}
