package nro;

/**
 * An entity whose per-action frame tables are filled in the constructor, with every index, length
 * and value read from the shared constants array.
 */
public final class LookupTables
        extends Entity {
    private int[] standFrames;
    /**
     * Shared by all instances and read on every construction, so it must be filled before the
     * first constructor call or that call throws a NullPointerException. Every length taken from
     * it must exceed every index later written into that table, or construction fails with an
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] constants;
    private int[] castFrames;
    private int[] hurtFrames;
    private int[] attackFrames;
    private int[] fallFrames;
    private int[] dieFrames;
    private int[] jumpFrames;
    private int[] runFrames;
    private int[] skillFrames;

    /**
     * Order matters here: the frame tables and position are set first, then id, hp and dataId,
     * then initialize(), and only then the mode-specific loading. This way initialize() and the
     * loaders see a fully populated entity.
     */
    public LookupTables(int id,
            short posX, short posY, int hp, int maxHp, int mode) {
        // Frame tables: both the indices and the values are taken from the shared constants table.
        int[] standTable = new int[constants[4]];
        standTable[constants[3]] = constants[3];
        standTable[constants[2]] = constants[3];
        standTable[constants[1]] = constants[3];
        standTable[constants[5]] = constants[3];
        standTable[constants[6]] = constants[3];
        standTable[constants[7]] = constants[3];
        standTable[constants[8]] = constants[3];
        standTable[constants[9]] = constants[3];
        standTable[constants[10]] = constants[2];
        standTable[constants[11]] = constants[2];
        standTable[constants[12]] = constants[2];
        standTable[constants[13]] = constants[2];
        standFrames = standTable;
        // The last index written, constants[22], must stay below the length constants[14].
        int[] runTable = new int[constants[14]];
        runTable[constants[3]] = constants[15];
        runTable[constants[2]] = constants[15];
        runTable[constants[1]] = constants[15];
        runTable[constants[5]] = constants[16];
        runTable[constants[6]] = constants[16];
        runTable[constants[7]] = constants[16];
        runTable[constants[8]] = constants[17];
        runTable[constants[9]] = constants[17];
        runTable[constants[10]] = constants[18];
        runTable[constants[11]] = constants[18];
        runTable[constants[12]] = constants[18];
        runTable[constants[13]] = constants[17];
        runTable[constants[4]] = constants[17];
        runTable[constants[19]] = constants[17];
        runTable[constants[20]] = constants[16];
        runTable[constants[21]] = constants[16];
        runTable[constants[22]] = constants[16];
        runFrames = runTable;
        int[] spareTable = new int[constants[21]];
        spareTable[constants[3]] = constants[2];
        spareTable[constants[2]] = constants[2];
        spareTable[constants[1]] = constants[2];
        spareTable[constants[5]] = constants[2];
        spareTable[constants[6]] = constants[1];
        spareTable[constants[7]] = constants[1];
        spareTable[constants[8]] = constants[1];
        spareTable[constants[9]] = constants[1];
        spareTable[constants[10]] = constants[5];
        spareTable[constants[11]] = constants[5];
        spareTable[constants[12]] = constants[5];
        spareTable[constants[13]] = constants[5];
        spareTable[constants[4]] = constants[1];
        spareTable[constants[19]] = constants[1];
        spareTable[constants[20]] = constants[1];
        int[] shortSpareTable = new int[constants[9]];
        shortSpareTable[constants[3]] = constants[2];
        shortSpareTable[constants[2]] = constants[2];
        shortSpareTable[constants[1]] = constants[1];
        shortSpareTable[constants[5]] = constants[1];
        shortSpareTable[constants[6]] = constants[5];
        shortSpareTable[constants[7]] = constants[5];
        shortSpareTable[constants[8]] = constants[1];
        int[] jumpTable = new int[constants[4]];
        jumpTable[constants[3]] = constants[3];
        jumpTable[constants[2]] = constants[3];
        jumpTable[constants[1]] = constants[23];
        jumpTable[constants[5]] = constants[23];
        jumpTable[constants[6]] = constants[24];
        jumpTable[constants[7]] = constants[24];
        jumpTable[constants[8]] = constants[25];
        jumpTable[constants[9]] = constants[25];
        jumpTable[constants[10]] = constants[1];
        jumpTable[constants[11]] = constants[1];
        jumpTable[constants[12]] = constants[2];
        jumpTable[constants[13]] = constants[2];
        jumpFrames = jumpTable;
        // Indices come in consecutive pairs sharing one value, so each entry holds for two steps.
        int[] fallTable = new int[constants[26]];
        fallTable[constants[3]] = constants[3];
        fallTable[constants[2]] = constants[3];
        fallTable[constants[1]] = constants[3];
        fallTable[constants[5]] = constants[6];
        fallTable[constants[6]] = constants[6];
        fallTable[constants[7]] = constants[8];
        fallTable[constants[8]] = constants[8];
        fallTable[constants[9]] = constants[11];
        fallTable[constants[10]] = constants[11];
        fallTable[constants[11]] = constants[12];
        fallTable[constants[12]] = constants[12];
        fallTable[constants[13]] = constants[19];
        fallTable[constants[4]] = constants[19];
        fallTable[constants[19]] = constants[21];
        fallTable[constants[20]] = constants[21];
        fallTable[constants[21]] = constants[14];
        fallTable[constants[22]] = constants[14];
        fallTable[constants[14]] = constants[27];
        fallTable[constants[28]] = constants[27];
        fallTable[constants[27]] = constants[29];
        fallTable[constants[30]] = constants[29];
        fallTable[constants[29]] = constants[26];
        fallTable[constants[31]] = constants[26];
        fallFrames = fallTable;
        // The attack and skill tables hold the same values but are separate arrays; editing one
        // does not change the other.
        int[] attackTable = new int[constants[32]];
        attackTable[constants[3]] = constants[3];
        attackTable[constants[2]] = constants[3];
        attackTable[constants[1]] = constants[2];
        attackTable[constants[5]] = constants[2];
        attackTable[constants[6]] = constants[6];
        attackTable[constants[7]] = constants[6];
        attackTable[constants[8]] = constants[8];
        attackTable[constants[9]] = constants[8];
        attackTable[constants[10]] = constants[10];
        attackTable[constants[11]] = constants[10];
        attackTable[constants[12]] = constants[33];
        attackTable[constants[13]] = constants[33];
        attackTable[constants[4]] = constants[34];
        attackTable[constants[19]] = constants[34];
        attackTable[constants[20]] = constants[35];
        attackTable[constants[21]] = constants[35];
        attackTable[constants[22]] = constants[36];
        attackTable[constants[14]] = constants[36];
        attackTable[constants[28]] = constants[37];
        attackTable[constants[27]] = constants[37];
        attackTable[constants[30]] = constants[1];
        attackTable[constants[29]] = constants[1];
        attackTable[constants[31]] = constants[2];
        attackTable[constants[26]] = constants[2];
        attackFrames = attackTable;
        // The values step upward in pairs, like the fall table, but from a different set of
        // constants.
        int[] hurtTable = new int[constants[30]];
        hurtTable[constants[3]] = constants[15];
        hurtTable[constants[2]] = constants[15];
        hurtTable[constants[1]] = constants[7];
        hurtTable[constants[5]] = constants[7];
        hurtTable[constants[6]] = constants[9];
        hurtTable[constants[7]] = constants[9];
        hurtTable[constants[8]] = constants[13];
        hurtTable[constants[9]] = constants[13];
        hurtTable[constants[10]] = constants[20];
        hurtTable[constants[11]] = constants[20];
        hurtTable[constants[12]] = constants[22];
        hurtTable[constants[13]] = constants[22];
        hurtTable[constants[4]] = constants[28];
        hurtTable[constants[19]] = constants[28];
        hurtTable[constants[20]] = constants[30];
        hurtTable[constants[21]] = constants[30];
        hurtTable[constants[22]] = constants[31];
        hurtTable[constants[14]] = constants[31];
        hurtTable[constants[28]] = constants[32];
        hurtTable[constants[27]] = constants[32];
        hurtFrames = hurtTable;
        int[] dieTable = new int[constants[29]];
        dieTable[constants[3]] = constants[15];
        dieTable[constants[2]] = constants[15];
        dieTable[constants[1]] = constants[15];
        dieTable[constants[5]] = constants[16];
        dieTable[constants[6]] = constants[16];
        dieTable[constants[7]] = constants[7];
        dieTable[constants[8]] = constants[7];
        dieTable[constants[9]] = constants[9];
        dieTable[constants[10]] = constants[9];
        dieTable[constants[11]] = constants[13];
        dieTable[constants[12]] = constants[13];
        dieTable[constants[13]] = constants[38];
        dieTable[constants[4]] = constants[38];
        dieTable[constants[19]] = constants[39];
        dieTable[constants[20]] = constants[39];
        dieTable[constants[21]] = constants[40];
        dieTable[constants[22]] = constants[40];
        dieTable[constants[14]] = constants[41];
        dieTable[constants[28]] = constants[41];
        dieTable[constants[27]] = constants[16];
        dieTable[constants[30]] = constants[16];
        dieFrames = dieTable;
        // The shortest table here. Its length is constants[10], so only indices up to constants[9]
        // are written.
        int[] castTable = new int[constants[10]];
        castTable[constants[3]] = constants[10];
        castTable[constants[2]] = constants[10];
        castTable[constants[1]] = constants[11];
        castTable[constants[5]] = constants[11];
        castTable[constants[6]] = constants[12];
        castTable[constants[7]] = constants[12];
        castTable[constants[8]] = constants[4];
        castTable[constants[9]] = constants[4];
        castFrames = castTable;
        // Same contents and length as the attack table. A change meant for both must be made in
        // both places.
        int[] skillTable = new int[constants[32]];
        skillTable[constants[3]] = constants[3];
        skillTable[constants[2]] = constants[3];
        skillTable[constants[1]] = constants[2];
        skillTable[constants[5]] = constants[2];
        skillTable[constants[6]] = constants[6];
        skillTable[constants[7]] = constants[6];
        skillTable[constants[8]] = constants[8];
        skillTable[constants[9]] = constants[8];
        skillTable[constants[10]] = constants[10];
        skillTable[constants[11]] = constants[10];
        skillTable[constants[12]] = constants[33];
        skillTable[constants[13]] = constants[33];
        skillTable[constants[4]] = constants[34];
        skillTable[constants[19]] = constants[34];
        skillTable[constants[20]] = constants[35];
        skillTable[constants[21]] = constants[35];
        skillTable[constants[22]] = constants[36];
        skillTable[constants[14]] = constants[36];
        skillTable[constants[28]] = constants[37];
        skillTable[constants[27]] = constants[37];
        skillTable[constants[30]] = constants[1];
        skillTable[constants[29]] = constants[1];
        skillTable[constants[31]] = constants[2];
        skillTable[constants[26]] = constants[2];
        skillFrames = skillTable;
        byte[] flags = new byte[constants[1]];
        flags[constants[3]] = (byte) constants[42];
        flags[constants[2]] = (byte) constants[2];
        // The entity starts already at its target, offset from posX by constants[30], so no
        // movement is pending. The short is widened to int before the addition, so the sum cannot
        // wrap at the short range.
        x = targetX = posX
                + constants[30];
        y = posY;
        // targetY equals y with no offset, unlike the horizontal axis.
        targetY = posY;
        this.id = id;
        this.hp = hp;
        this.maxHp = maxHp;
        dataId = constants[43];
        initialize();
        // The three mode checks are independent ifs, not else-if. If constants[2] or constants[1]
        // ever equalled 0, or each other, more than one branch would run for the same mode.
        if (mode == 0) {
            effectData = null;
            // The object is created before the try, so it is non-null when width and height are
            // read after a failed load.
            effectData = new EffectData();
            // The path depends on Settings.zoomLevel and constants[44], so changing the zoom level
            // changes which file is read.
            String dataPath = new StringBuffer()
                    .append(StringCipher.decode("470D"))
                    .append(Settings.zoomLevel)
                    .append(StringCipher.decode("471008010D06060B09010F48"))
                    .append(constants[44])
                    .append(StringCipher.decode("47110F1309"))
                    .toString();
            // Any failure in reading the data or loading the image falls through to a data request
            // for dataId instead of aborting construction.
            try {
                effectData.readData(dataPath);
                effectData.image = ImageLoader.loadImage(StringCipher.decode("471008010D06060B09010F485955434001180949180B15"));
            } catch (Exception e) {
                // Uses dataId as already assigned above, so that assignment must stay before this
                // block.
                Service.getInstance()
                        .requestData(dataId);
            }
            // Runs even when loading failed; the sizes are then whatever EffectData holds without
            // readData having completed.
            frameWidth = effectData.width;
            frameHeight = effectData.height;
        }
        if (mode == constants[2]) {
            // Modes other than 0 skip the file read and rely on reloadData().
            reloadData();
        }
        if (mode == constants[1]) {
            reloadData();
            // Set only in this mode and only after reloadData(), so that call does not see the
            // flag.
            isSpecial = constants[2]
                    != 0;
        }
        // Set last, after all data for the chosen mode has been loaded or requested.
        status = constants[1];
    }
}
