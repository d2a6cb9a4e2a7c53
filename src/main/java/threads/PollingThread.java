package threads;

import game.Service;
import game.TileMap;

public final class PollingThread extends Thread {
    public static boolean running;
    private static int pinnedZone;
    private static int[] pinValues;
    private static int pinnedMap;

    // Pins the current map and zone; true if either changed since the last call
    public static boolean pin() {
        if (pinnedMap != TileMap.mapId || pinnedZone != TileMap.zoneId) {
            pinnedMap = TileMap.mapId;
            pinnedZone = TileMap.zoneId;
            // pinValues[1] is 1, so this returns true.
            return pinValues[1] != 0;
        }
        return pinValues[0] != 0;
    }

    static {
        pinValues = new int[2];
        // evaluates to 0
        pinValues[0] = 0x4f & ~0x4f;
        pinValues[1] = 1;
    }

    public final void run() {
        try {
            while (running) {
                // Acts only when the map still matches the pinned one but the zone has moved
                // since the last pin call, and asks for the pinned zone.
                if (pinnedMap == TileMap.mapId && pinnedZone != TileMap.zoneId) {
                    Service.getInstance().requestChangeZone(pinnedZone);
                }
                // Polls once a second; an interrupt during sleep ends the loop.
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            // polling stops on any error
        }
    }
}
