/*
 * Builds, once at class load, a seventeen-slot int lookup table and six public integer constants
 * from a private literal array that initKeys fills. The static block copies the first six entries
 * into the named fields, then writes each table slot from paired index and value entries.
 */
package nro;

public final class KeyTable
{
  public static final int[] table;
  public static int firstKey;
  public static int secondKey;
  public static int thirdKey;
  public static int fourthKey;
  public static int fifthKey;
  public static int sixthKey;
  private static int[] keys;
  
  static {
	// Must come first, since keys stays null until initKeys assigns it.
	initKeys();
    firstKey = keys[0];
    secondKey = keys[1];
    thirdKey = keys[2];
    fourthKey = keys[3];
    fifthKey = keys[4];
    sixthKey = keys[5];
    
    // keys[0] is 17, so indices 0 to 16 are valid and each is written once below.
    table = new int[keys[0]];
    table[keys[6]] = keys[7];
    table[keys[8]] = keys[9];
    table[keys[10]] = keys[11];
    // keys[5], which is 3, serves as both sixthKey and this slot index.
    table[keys[5]] = keys[12];
    table[keys[13]] = keys[14];
    table[keys[15]] = keys[16];
    table[keys[17]] = keys[18];
    table[keys[19]] = keys[20];
    table[keys[21]] = keys[22];
    table[keys[23]] = keys[24];
    table[keys[25]] = keys[26];
    table[keys[27]] = keys[28];
    table[keys[29]] = keys[30];
    table[keys[31]] = keys[32];
    // Slot 14 reuses keys[14], so it holds the same value as slot 4.
    table[keys[33]] = keys[14];
    table[keys[34]] = keys[35];
    table[keys[36]] = keys[37];
  }
  
  private static void initKeys() {
	keys = new int[38];
	keys[0] = 17;
	keys[1] = 24;
	keys[2] = 33;
	keys[3] = 36;
	keys[4] = 40;
	keys[5] = 3;
	keys[6] = 0;
	keys[7] = 1618168;
	keys[8] = 1;
	keys[9] = 1938102;
	keys[10] = 2;
	keys[11] = 43488;
	keys[12] = 16316528;
	keys[13] = 4;
	keys[14] = 1628316;
	keys[15] = 5;
	keys[16] = 3270903;
	keys[17] = 6;
	keys[18] = 3576979;
	keys[19] = 7;
	keys[20] = 6999725;
	keys[21] = 8;
	keys[22] = 14594155;
	keys[23] = 9;
	keys[24] = 8562616;
	keys[25] = 10;
	keys[26] = 16026508;
	keys[27] = 11;
	keys[28] = 1052688;
	keys[29] = 12;
	keys[30] = 13952747;
	keys[31] = 13;
	keys[32] = 15268088;
	keys[33] = 14;
	keys[34] = 15;
	keys[35] = 2631752;
	keys[36] = 16;
	keys[37] = 4079166;
  }
}
