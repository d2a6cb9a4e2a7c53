/*
 * Holds plain public settings; the static bounds table, filled once when the class loads, gives
 * minIndex and maxIndex their start of -999, sets flagB true and leaves flagA and flagC false.
 */
package nro;

public final class Settings{
	private static int[] bounds;

	static{
		initBounds();
	}

	public int alpha;
	public int beta;
	public int count;
	public int lo;
	public int hi;
	public int mid;
	public int top;
	public int minIndex = bounds[0];
	public int maxIndex = bounds[0];
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;
	public Part gamma;

	public Settings(){
		this.flagB = bounds[1] != 0;
		this.flagC = bounds[2] != 0;
		this.flagA = bounds[2] != 0;
	}

	private static void initBounds(){
		bounds = new int[3];
		bounds[0] = -999;
		bounds[1] = 1;
		// evaluates to 0
		bounds[2] = 0xa & (0xa ^ -1);
	}
}
