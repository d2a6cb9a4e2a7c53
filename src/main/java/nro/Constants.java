/*
 * Holds mutable settings whose start, width and height defaults come from a shared static array.
 */
package nro;

public final class Constants {

	private static int[] defaults;
	static {
		// Runs at class load, before any instance field initializer reads defaults.
		initDefaults();
	}

	public int depth, flags, mode;
	public String name, prefix = "", tag, title = "";
	public int start = defaults[0], width = defaults[1];
	public int end, height = defaults[0];
	
	private static void initDefaults() {
		defaults = new int[2];
		// evaluates to 0
		defaults[0] = 3 & (3 ^ -1);
		defaults[1] = 50;
	}
}
