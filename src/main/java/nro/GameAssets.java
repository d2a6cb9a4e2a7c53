/*
 * Static game state and assets, set up once when the class loads: an integer table comes from
 * TileMap, then flags, counters, three LimitedVector lookups, a logo, a banner and a layout table
 * are filled from its entries and from decoded strings.
 */
package nro;

import javax.microedition.lcdui.Image;

import game.TileMap;
import unnamed.LimitedVector;
import unnamed.StringDecoder;

public final class GameAssets {
	public static Image logo;

	public static LimitedVector lookupA;

	/**
	 * This must be filled by loadCodes before any read, or the first index throws
	 * NullPointerException.
	 */
	private static int[] codes;

	public static byte mode;

	public static LimitedVector lookupMain;

	public static Image banner;

	public static int flags;

	public static String text;

	private static int level;

	public static boolean active;

	public static int startValue;

	public static int baseValue;

	public static byte state;

	public static LimitedVector lookupExtra;

	public static int[] layoutTable;

	// Fills the code table first; every value below is read from it.
	static {
		loadCodes();
		level = codes[39];
		mode = (byte) codes[33];
		active = codes[7] != 0;
		text = "";
		startValue = codes[39];
		baseValue = codes[39];
		state = (byte) codes[39];
		lookupMain = new LimitedVector(StringDecoder.decode("1E3221"));
		lookupA = new LimitedVector(StringDecoder.decode("1E3C1A02052715"));
		lookupExtra = new LimitedVector(StringDecoder.decode("1E361B151A2C060A05"));
		logo = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10410A113117171C001C025A011000061240170602"));
		new LimitedVector(StringDecoder.decode("1E3A0C0D0D0606"));
		// The array lengths and slot positions both come from codes, so an index past a length
		// throws ArrayIndexOutOfBoundsException during class initialisation.
		int[] table0 = new int[codes[60]];
		table0[codes[7]] = codes[61];
		table0[codes[6]] = codes[62];
		table0[codes[21]] = codes[63];
		table0[codes[46]] = codes[8];
		table0[codes[50]] = codes[9];
		table0[codes[45]] = codes[10];
		layoutTable = table0;
		int[] table1 = new int[codes[60]];
		table1[codes[7]] = codes[61];
		table1[codes[6]] = codes[62];
		table1[codes[21]] = codes[63];
		table1[codes[46]] = codes[33];
		table1[codes[50]] = codes[64];
		table1[codes[45]] = codes[65];
		int[] table2 = new int[codes[46]];
		table2[codes[7]] = codes[7];
		table2[codes[6]] = codes[52];
		table2[codes[21]] = codes[66];
		banner = ResourceImageLoader.loadImage(StringDecoder.decode("47170948040C15071C5B1E090F"));
		int[] table3 = new int[codes[21]];
		table3[codes[7]] = codes[67];
		table3[codes[6]] = codes[68];
		flags = codes[7];
	}

	// The map's constants table (game.TileMap): every index read here fits its layout.
	private static void loadCodes() {
		// The initialiser reads entries up to index 68, so the returned table needs at least 69
		// entries.
		codes = TileMap.codes();
	}
}
