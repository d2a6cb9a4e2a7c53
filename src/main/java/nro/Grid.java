package nro;

import unnamed.MathUtil;
import unnamed.GeometryMath;

/**
 * The paging state of a page popup (Popup.pager), which each of its pages shares: how many
 * pages (pageCount), and the indicator that more follow, an arrow bobbing at (arrowX, arrowY).
 */
public final class Grid {
	
	public int width;
	public int height;
	public int tileSize;
	public int scale;
	int seed;
	public int offsetX;
	public int arrowX;
	
	// Numeric constants filled in by initConstants()
	private static int[] constants;
	
	public int count;
	
	int[] mapData;
	
	public int capacity;
	public short code;
	public int rowCount;
	public int colCount;
	public int arrowY;
	public int pageCount;
	public int total;
	static {
		// Must run before any constructor, which reads constants in every line.
		initConstants();
	}
	
	public Grid() {
		// Scale starts at -1, so configure() with any positive scale replaces it.
		scale = constants[0];
		tileSize = constants[1];
		width = constants[1];
		int[] initialData = new int[constants[2]];
		// Builds a four-entry array {0, 1, 2, 1}; index 3 comes from constants[5] = 3.
		initialData[constants[1]] = constants[1];
		initialData[constants[3]] = constants[3];
		initialData[constants[4]] = constants[4];
		initialData[constants[5]] = constants[3];
		mapData = initialData;
		count = GeometryMath.random(constants[1], constants[5]);
	}
	
	public final void configure(int newScale, int[] data, int newTileSize, int newWidth) {
		// A zero or negative scale leaves all four fields unchanged, including the data array.
		if (newScale > 0) {
			scale = newScale;
			mapData = data;
			tileSize = newTileSize;
			width = newWidth;
		}
	}
	
	public final void paint(GameGraphics g) {
		// shifted by one while tick % 10 is above 5
		SpriteCache.drawTile(g, constants[6], arrowX, arrowY + constants[5] + (MathUtil.gameTick % constants[7] > constants[8] ? constants[3] : constants[1]), constants[3]);
	}
	
    /**
     * Resulting values: -1, 0, 4, 1, 2, 3, 60, 10, 5; constants[1] is 38 & ~38, which is 0.
     */
    private static void initConstants(){
        constants = new int[9];
        constants[0] = -(1);
        constants[1] = 38 & (38 ^ -(1));
        constants[2] = 4;
        constants[3] = 1;
        constants[4] = 2;
        constants[5] = 2 ^ 1;
        constants[6] = 60;
        constants[7] = 10;
        constants[8] = 5;
    }
}
