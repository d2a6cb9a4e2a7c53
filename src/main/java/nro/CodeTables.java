package nro;
import unnamed.LimitedVector;

import unnamed.Strings;

public final class CodeTables
{
	private int codeE;
	private boolean initFlag;
	private int codeF;
	private int codeG;
	private boolean enabled = constants2[4] != 0;
	public int codeH;
	public int codeI;
	public int codeJ;
	public int codeK;
	public int codeL;
	public int codeM = constants2[0];
	public int codeO;
	public int codeP = constants2[0];
	public int codeQ;
	public int codeR;
	private int codeN;
	private int[] table0;
	private int[] table1;
	private int[] table2;
	private int[] table3;
	private int[] table4;
	private short[] codes;
	private Mapper mapper;
	private boolean isBusy;
	private static LimitedVector lookupA;
	public static LimitedVector lookupB;
	private static LimitedVector lookupC;
	private static int[] constants2;

static
	{
		// Must run first: the field initializers and the constructor read constants2, so it has to
		// be filled before any instance exists.
		initConstants();
		lookupC = new LimitedVector(Strings.decode("1E3008012C04060E"));
		lookupA = new LimitedVector(Strings.decode("1E390F141C201409"));
		lookupB = new LimitedVector(Strings.decode("1E3B0B102D0314"));
	}

	public CodeTables()
	{
		// Each table has constants2[2] slots, and every index used below must be less than that or
		// construction throws. Slots that are not assigned stay 0.
		int[] table0 = new int[constants2[2]];
		// The slots at constants2[0], [4], [5], [6] and [7] share one value, and those at [3],
		// [8], [9], [10] and [11] share another. The same index split is used for all five tables.
		table0[constants2[0]] = constants2[0];
		table0[constants2[4]] = constants2[0];
		table0[constants2[5]] = constants2[0];
		table0[constants2[6]] = constants2[0];
		table0[constants2[7]] = constants2[0];
		table0[constants2[3]] = constants2[4];
		table0[constants2[8]] = constants2[4];
		table0[constants2[9]] = constants2[4];
		table0[constants2[10]] = constants2[4];
		table0[constants2[11]] = constants2[4];
		this.table0 = table0;
		// table1 follows the same layout with the values constants2[5] and constants2[6], table2
		// uses [7] and [3], table3 uses [8] and [9], and table4 uses [10] and [11].
		int[] table1 = new int[constants2[2]];
		table1[constants2[0]] = constants2[5];
		table1[constants2[4]] = constants2[5];
		table1[constants2[5]] = constants2[5];
		table1[constants2[6]] = constants2[5];
		table1[constants2[7]] = constants2[5];
		table1[constants2[3]] = constants2[6];
		table1[constants2[8]] = constants2[6];
		table1[constants2[9]] = constants2[6];
		table1[constants2[10]] = constants2[6];
		table1[constants2[11]] = constants2[6];
		this.table1 = table1;
		int[] table2 = new int[constants2[2]];
		table2[constants2[0]] = constants2[7];
		table2[constants2[4]] = constants2[7];
		table2[constants2[5]] = constants2[7];
		table2[constants2[6]] = constants2[7];
		table2[constants2[7]] = constants2[7];
		table2[constants2[3]] = constants2[3];
		table2[constants2[8]] = constants2[3];
		table2[constants2[9]] = constants2[3];
		table2[constants2[10]] = constants2[3];
		table2[constants2[11]] = constants2[3];
		this.table2 = table2;
		int[] table3 = new int[constants2[2]];
		table3[constants2[0]] = constants2[8];
		table3[constants2[4]] = constants2[8];
		table3[constants2[5]] = constants2[8];
		table3[constants2[6]] = constants2[8];
		table3[constants2[7]] = constants2[8];
		table3[constants2[3]] = constants2[9];
		table3[constants2[8]] = constants2[9];
		table3[constants2[9]] = constants2[9];
		table3[constants2[10]] = constants2[9];
		table3[constants2[11]] = constants2[9];
		this.table3 = table3;
		int[] table4 = new int[constants2[2]];
		table4[constants2[0]] = constants2[10];
		table4[constants2[4]] = constants2[10];
		table4[constants2[5]] = constants2[10];
		table4[constants2[6]] = constants2[10];
		table4[constants2[7]] = constants2[10];
		table4[constants2[3]] = constants2[11];
		table4[constants2[8]] = constants2[11];
		table4[constants2[9]] = constants2[11];
		table4[constants2[10]] = constants2[11];
		table4[constants2[11]] = constants2[11];
		this.table4 = table4;
		// This sets initFlag to false exactly when constants2[0] is 0.
		initFlag = constants2[0] != 0;
	}

}
