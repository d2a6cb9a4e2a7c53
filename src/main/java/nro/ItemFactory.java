package nro;

import game.AppLog;
import game.GameScreen;
import game.Player;
import unnamed.MathUtil;
import unnamed.GeometryMath;

/**
 * The speech popup of an NPC (a Popup), which create makes: the NPC's words in a box sized to the
 * screen and the text, over the in-game screen.
 */
public final class ItemFactory
	extends Popup
{

	private static long startTime;
	private static long lastTime;
	private int slot;
	private static int gap;
	private static int[] config;

	private static boolean enabled;

	static {
		config = GameSession.table();
	}

	/**
	 * Builds the popup, sizes it to the screen and text, registers it as Popup.active and in
	 * Entity.drawnEntities, and resets the shared timers; static gap, enabled and times are
	 * overwritten on every call.
	 */
	public static ItemFactory create(String text, Entity npc) {

		AppLog.log("29312A47382A22");
		GeometryMath.doNothing();

		if(Player.local().focusedNpc != null) {
			AppLog.log("491B1B0B04");
		} else {
			AppLog.log("0600020B");
		}
		GeometryMath.doNothing();

		gap = config[9];

		ItemFactory item = new ItemFactory();
		// width depends on whether the side panel takes part of the screen
		item.width = MathUtil.screenWidth
			- config[10]
			- (MathUtil.instance.panelShown
			? MathUtil.instance.panelWidth
			: config[1]);

		if (item.width > config[11])
		{
			item.width = config[11];
		}

		// Short text, shorter than config[9] characters, gets the fixed config[12] width,
		// overriding the config[11] cap above.
		if (text.length() < config[9])
		{ 
			item.width = config[12];
		}

		// Applied last, so a screen exactly config[13] wide always gets that width.
		if (MathUtil.screenWidth
			== config[13]) {

			item.width = config[13];
		}

		item.lines = GameFont.normal.splitToLines(
							text, item.width - config[9]);

		item.timer = config[2];
		item.source = npc;
		item.slot = config[16];

		Popup.active = item;

		item.height = config[14]
				- item.topOffset
				+ item.lines.length * config[7] + config[9];

		// keep the item above the bottom edge of the screen
		if (item.height
				> MathUtil.screenHeight
					- config[15]
				) {
			item.height = MathUtil.screenHeight
							- config[15];
		}

		Entity.drawnEntities.addElement(
						item);

		enabled = config[1] != 0;

		if (npc.typeId == config[4]) {

			enabled = config[3] != 0;
			GameScreen.infoPanel.addInfo("", config[3]);
		}

		// Applied after the bottom clamp, so the final height can exceed screenHeight - config[15].
		item.height += config[14];

		startTime = Clock.now();
		lastTime = startTime;

		return item;
	}

}
