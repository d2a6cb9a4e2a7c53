package nro;

public final class CodeTable {
	/**
	 * Stays null until initConstants runs.
	 */
	private static int[] constants2;

	// Fills the integer lookup table used elsewhere in the class.
	private static void initConstants() {
		// Fixed size of 26: valid indices are 0 to 25, and any index outside that range throws
		// ArrayIndexOutOfBoundsException.
		constants2 = new int[26];
		constants2[0] = 0;
		constants2[1] = 130;
		constants2[2] = 10;
		constants2[3] = 5;
		constants2[4] = 1;
		constants2[5] = 2;
		constants2[6] = 3;
		constants2[7] = 4;
		constants2[8] = 6;
		constants2[9] = 7;
		constants2[10] = 8;
		constants2[11] = 9;
		constants2[12] = 42;
		constants2[13] = 46;
		constants2[14] = 106;
		constants2[15] = 100;
		constants2[16] = 200;
		// The only negative entry in the table.
		constants2[17] = -1;
		constants2[18] = 20;
		constants2[19] = 43;
		constants2[20] = 44;
		constants2[21] = 45;
		constants2[22] = 50;
		constants2[23] = 15;
		constants2[24] = 25;
		constants2[25] = 35;
	}
}
