package nro;

import unnamed.MathUtil;
import unnamed.GeometryMath;

public final class ItemFactory
	extends DisplayElement
	implements ActionListener
{

	private static long startTime;
	private static long lastTime;
	private int slot;
	private static int mode;
	private static int[] config;

	public String[] names;
	private static boolean active;

	/**
	 * Builds the item, sizes it to the screen and text, registers it as Screen.activeItem and in
	 * DisplayElement.elements, and resets the shared timers; static mode, active and times are
	 * overwritten on every call.
	 */
	public static ItemFactory create(String text, Source code) {

		Events.fire("29312A47382A22");
		GeometryMath.refresh();

		if(Screen.getInstance().focused != null) {
			Events.fire("491B1B0B04");
		} else {
			Events.fire("0600020B");
		}
		GeometryMath.refresh();

		mode = config[9];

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

		item.names = TextStyle.regular.wrap(
							text, item.width - config[9]);

		item.state = config[2];
		item.source = code;
		item.slot = config[16];

		Screen.activeItem = item;

		item.y = config[14]
				- item.topOffset
				+ item.names.length * config[7] + config[9];

		// keep the item above the bottom edge of the screen
		if (item.y
				> MathUtil.screenHeight
					- config[15]
				) {
			item.y = MathUtil.screenHeight
							- config[15];
		}

		DisplayElement.elements.addElement(
						item);

		active = config[1] != 0;

		if (code.typeId == config[4]) {

			active = config[3] != 0;
			Display.current.show("", config[3]);
		}

		// Applied after the bottom clamp, so the final y can exceed screenHeight - config[15].
		item.y += config[14];

		startTime = Clock.now();
		lastTime = startTime;

		return item;
	}

}
