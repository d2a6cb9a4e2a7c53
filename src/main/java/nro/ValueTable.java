package nro;

/**
 * Holds one shared int array for the whole class; nothing here reads it, so every use of an index
 * depends on initTable having run first.
 */
public final class ValueTable extends ValueTableBase implements ValueTableType {
	private static int[] table;

	// Fills the shared table of integer constants.
	private static void initTable() {

		// Size 60 matches the last index written, 59; adding a constant means growing this length
		// or the store throws ArrayIndexOutOfBoundsException.
		table = new int[60];

		table[0] = 1;
		table[1] = 0;
		// Evaluates to 130.
		table[2] = 127 + 3;
		table[3] = -1;
		table[4] = 2;
		table[5] = -40;
		table[6] = 5;
		table[7] = 6;
		table[8] = 4;
		table[9] = 100;
		table[10] = 200;
		table[11] = 80;
		table[12] = 65;
		table[13] = -50;
		table[14] = 160;
		table[15] = 20;
		table[16] = 220;
		table[17] = 70;
		table[18] = 35;
		table[19] = 888393;
		table[20] = 2001;
		table[21] = 2002;
		table[22] = 10021;
		table[23] = 2003;
		table[24] = 8;
		table[25] = 40;
		table[26] = 110;
		table[27] = 3;
		table[28] = 84;
		table[29] = 170;
		table[30] = 184;
		table[31] = 152;
		table[32] = 10;
		table[33] = 2008;
		table[34] = 260;
		table[35] = 60;
		table[36] = 1003;
		table[37] = 30;
		table[38] = 250;
		table[39] = 25;
		table[40] = 240;
		table[41] = 233;
		table[42] = 15;
		table[43] = 75;
		table[44] = 176;
		table[45] = 7;
		table[46] = 32;
		table[47] = 36;
		table[48] = 11;
		table[49] = 22;
		table[50] = 12;
		table[51] = 4000;
		table[52] = 8882;
		table[53] = 2004;
		table[54] = 1004;
		table[55] = 1005;
		table[56] = 10041;
		table[57] = 10042;
		table[58] = 8885;
		table[59] = 9;

	}
}
