package nro;

public final class Node{
	private static int[] codes;

	static{
		initCodes();
	}

	public int kind;
	public int state;
	public String label;
	public int count;
	public String title;
	public int offset;
	public byte mode;
	public Slot[] slots;
	public String[] tags;
	// A sparkle of an item's upgrade (Cell.paintEffects): its place, the frames it waits, the
	// frames waited, its frame.
	public int x;
	public int y;
	public int delay;
	public int timer;
	public int frame;

	public final boolean isThree(){
		// With codes[3] = 3, codes[1] = 1 and codes[2] = 0, this is true only when state is 3.
		return this.state == codes[3] ? codes[1] != 0 : codes[2] != 0;
	}

	public final boolean isTwo(){
		// True only when state equals codes[0], which is 2.
		return this.state == codes[0] ? codes[1] != 0 : codes[2] != 0;
	}

	public final boolean isFour(){
		return this.state == codes[4] ? codes[1] != 0 : codes[2] != 0;
	}

	private static void initCodes(){
		// Must run before any isTwo, isThree or isFour call, which index slots 0 to 4.
		codes = new int[5];
		codes[0] = 2;
		codes[1] = 1;
		codes[2] = 0;
		codes[3] = 3;
		codes[4] = 4;
	}
}
