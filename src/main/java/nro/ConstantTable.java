/*
 * Builds a 42-entry integer table once, when the class is initialized. The static block then uses
 * the table's entries both as indexes and as values to fill three arrays local to that block: a
 * 25-byte repeating pattern, an 18-entry rising offset list and a 16-entry marker list. Each
 * instance gets a values array whose length, 3, is read from the same table.
 */
package nro;

public final class ConstantTable {

    // Shared lookup table of small integer constants used to fill the arrays below.
    private static int[] table = null;
    /**
     * Allocates a fresh array and writes every slot from 0 to 41. Slots 6 through 25 hold their
     * index minus one, and slots 26 to 41 rise from 37 to 370. A few slots are computed: slot 2 is
     * (31 ^ -1) & 31 = ~31 & 31 = 0, and slot 19 is (2 << 3) + 2 = 18.
     */
    private static void initTable(){
        table = new int[42];
        table[0] = 3;
        table[1] = 25;
        table[2] = ((31) ^ (-1)) & (31);
        table[3] = (3 >>> 1);
        table[4] = 1 << 1;
        table[5] = 2 << 1;
        table[6] = 5;
        table[7] = 6;
        table[8] = 7;
        table[9] = 2 << 2;
        table[10] = 9;
        table[11] = 10;
        table[12] = 11;
        table[13] = 12;
        table[14] = 13;
        table[15] = 14;
        table[16] = 15;
        table[17] = 16;
        table[18] = 17;
        table[19] = (2 << 3) + 2;
        table[20] = 19;
        table[21] = 20;
        table[22] = 21;
        table[23] = 22;
        table[24] = 23;
        table[25] = 24;
        table[26] = 37;
        table[27] = 52;
        table[28] = 75;
        table[29] = 105;
        table[30] = 127;
        table[31] = 142;
        table[32] = 165;
        table[33] = 195;
        table[34] = 217;
        table[35] = 232;
        table[36] = 255;
        table[37] = 285;
        table[38] = 307;
        table[39] = 322;
        table[40] = 345;
        table[41] = 370;
    }

    /**
     * Instance field initializers run only after the class's static block has finished, so table
     * is already filled here and the length is table[0] = 3.
     */
    public int values[] = new int[table[0]];

    static{
        // Must run first because every later index and value reads table. The table field's null
        // initializer comes earlier in the class, so it runs before this block and does not wipe
        // the filled table.
        initTable();
        // Traced, indexes 0 through 24 are each set once and the values cycle 0,1,2,1. For
        // example, index 3 gets table[3] = 1 and index 24 gets table[2] = 0.
        byte[] cyclePattern = new byte[table[1]];
        cyclePattern[table[2]] = (byte) table[2];
        cyclePattern[table[3]] = (byte) table[3];
        cyclePattern[table[4]] = (byte) table[4];
        cyclePattern[table[0]] = (byte) table[3];
        cyclePattern[table[5]] = (byte) table[2];
        cyclePattern[table[6]] = (byte) table[3];
        cyclePattern[table[7]] = (byte) table[4];
        cyclePattern[table[8]] = (byte) table[3];
        cyclePattern[table[9]] = (byte) table[2];
        cyclePattern[table[10]] = (byte) table[3];
        cyclePattern[table[11]] = (byte) table[4];
        cyclePattern[table[12]] = (byte) table[3];
        cyclePattern[table[13]] = (byte) table[2];
        cyclePattern[table[14]] = (byte) table[3];
        cyclePattern[table[15]] = (byte) table[4];
        cyclePattern[table[16]] = (byte) table[3];
        cyclePattern[table[17]] = (byte) table[2];
        cyclePattern[table[18]] = (byte) table[3];
        cyclePattern[table[19]] = (byte) table[4];
        cyclePattern[table[20]] = (byte) table[3];
        cyclePattern[table[21]] = (byte) table[2];
        cyclePattern[table[22]] = (byte) table[3];
        cyclePattern[table[23]] = (byte) table[4];
        cyclePattern[table[24]] = (byte) table[3];
        cyclePattern[table[25]] = (byte) table[2];

        // Length is table[19] = 18. Indexes 0..17 get rising values: 0, then table[16] = 15, then
        // slots 26 to 41 of table, which run from 37 to 370.
        int[] offsets = new int[table[19]];
        offsets[table[2]] = table[2];
        offsets[table[3]] = table[16];
        offsets[table[4]] = table[26];
        offsets[table[0]] = table[27];
        offsets[table[5]] = table[28];
        offsets[table[6]] = table[29];
        offsets[table[7]] = table[30];
        offsets[table[8]] = table[31];
        offsets[table[9]] = table[32];
        offsets[table[10]] = table[33];
        offsets[table[11]] = table[34];
        offsets[table[12]] = table[35];
        offsets[table[13]] = table[36];
        offsets[table[14]] = table[37];
        offsets[table[15]] = table[38];
        offsets[table[16]] = table[39];
        offsets[table[17]] = table[40];
        offsets[table[18]] = table[41];

        // Length is table[17] = 16. Traced, indexes 0..15 hold 0,0,0,7,6,6,6,2,2,3,3,4,5,5,5,1.
        int[] markers =
                new int[table[17]];
        markers[table[2]] = table[2];
        markers[table[3]] = table[2];
        markers[table[4]] = table[2];
        markers[table[0]] = table[8];
        markers[table[5]] = table[7];
        markers[table[6]] = table[7];
        markers[table[7]] = table[7];
        markers[table[8]] = table[4];
        markers[table[9]] = table[4];
        markers[table[10]] = table[0];
        markers[table[11]] = table[0];
        markers[table[12]] = table[5];
        markers[table[13]] = table[6];
        markers[table[14]] = table[6];
        markers[table[15]] = table[6];
        markers[table[16]] = table[3];
    }

}
