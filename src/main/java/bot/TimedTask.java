/*
 * When called repeatedly after a knockout, saves the map and zone and requests an update every
 * five seconds; on the home map it opens a menu and navigates back to the saved map, then requests
 * a zone change once per second until the zone matches and clears returning.
 */
package bot;

import game.Player;
import game.Service;
import game.TileMap;

import unnamed.BackgroundLoader;

public final class TimedTask {

	private static long lastMenuTime;

	public static boolean resumePending;

	public static boolean returning;

	private static long lastZoneRequestTime;

	public static int savedZoneId;

	private static long lastRefreshTime;

	public static boolean enabled;

	public static int savedMapId;

	private static int[] values;

	static {

		initValues();

	}

	public static void run() {

		if (BackgroundLoader.isKnockedOut() && System
				.currentTimeMillis()
				- lastRefreshTime >= 5000L) {

			// Only the first knockout of a trip saves the position, so later refreshes don't
			// overwrite the destination.
			if (!returning) {

				// remember where the character was before leaving
				savedMapId = TileMap.mapId;

				savedZoneId = TileMap.zoneId;

				Navigator.reset();

			}

			// values[0] is 1, so this sets returning to true.
			returning = values[0] != 0;

			Service.getInstance().requestUpdate();

			lastRefreshTime = System.currentTimeMillis();
		}

		// The home map is homeMapOffset plus values[1], so offset + 21.
		if (!Navigator.busy && returning && TileMap.mapId == Player.local().homeMapOffset + values[1] && System
				.currentTimeMillis()
				- lastMenuTime >= 5000L) {

			Service.getInstance().openMenu(values[2]);

			Service.getInstance().confirmMenu((short) values[2], (byte) values[3]);

			lastMenuTime = System.currentTimeMillis();
		}

		if (!Navigator.busy && returning && TileMap.mapId == Player.local().homeMapOffset + values[1]) {

			Navigator.moveToMap(savedMapId);

		}

		if (returning && !BackgroundLoader.isKnockedOut() && TileMap.mapId == savedMapId && System
				.currentTimeMillis()
				- lastZoneRequestTime >= 1000L) {

			// back on the saved map, but possibly in another zone
			if (TileMap.zoneId != savedZoneId) {

				Service.getInstance().requestChangeZone(savedZoneId);

				lastZoneRequestTime = System.currentTimeMillis();

				return;

			}

			// values[3] is 0x5f & ~0x5f, which is 0, so this clears returning and resumePending.
			returning = values[3] != 0;

			if (resumePending) {

				resumePending = values[3] != 0;

			}

		}

	}

	private static void initValues() {

		(values = new int[4])[0] = 1;

		values[1] = 21;

		values[2] = 4;

		values[3] = 0x5f & (0x5f ^ -1);

	}

}
