package nro;

import java.io.InputStream;

/**
 * Builds five lookup tables and, on first use of an id, loads its resource data into a shared
 * cache or asks for it when no local copy exists.
 */
public final class TableBuilder {

    private int[] table2;

    private int[] table0;

    private int[] table4;

    private boolean initFlag;

    private int[] table1;

    private int[] table3;

    private static int[] constants2;

    public TableBuilder(int seedIndex, Source source, int countLimit, int offsetBase, int windowSize, byte mode) {
        // All five tables share one length and are filled by the same index pattern: the first
        // five indices get one value and the next five another, differing only in which values are
        // stored.
        int[] table0Values = new int[constants2[2]];
        table0Values[constants2[0]] = constants2[0];
        table0Values[constants2[4]] = constants2[0];
        table0Values[constants2[5]] = constants2[0];
        table0Values[constants2[6]] = constants2[0];
        table0Values[constants2[7]] = constants2[0];
        table0Values[constants2[3]] = constants2[4];
        table0Values[constants2[8]] = constants2[4];
        table0Values[constants2[9]] = constants2[4];
        table0Values[constants2[10]] = constants2[4];
        table0Values[constants2[11]] = constants2[4];
        table0 = table0Values;
        int[] table1Values = new int[constants2[2]];
        table1Values[constants2[0]] = constants2[5];
        table1Values[constants2[4]] = constants2[5];
        table1Values[constants2[5]] = constants2[5];
        table1Values[constants2[6]] = constants2[5];
        table1Values[constants2[7]] = constants2[5];
        table1Values[constants2[3]] = constants2[6];
        table1Values[constants2[8]] = constants2[6];
        table1Values[constants2[9]] = constants2[6];
        table1Values[constants2[10]] = constants2[6];
        table1Values[constants2[11]] = constants2[6];
        table1 = table1Values;
        int[] table2Values = new int[constants2[2]];
        table2Values[constants2[0]] = constants2[7];
        table2Values[constants2[4]] = constants2[7];
        table2Values[constants2[5]] = constants2[7];
        table2Values[constants2[6]] = constants2[7];
        table2Values[constants2[7]] = constants2[7];
        table2Values[constants2[3]] = constants2[3];
        table2Values[constants2[8]] = constants2[3];
        table2Values[constants2[9]] = constants2[3];
        table2Values[constants2[10]] = constants2[3];
        table2Values[constants2[11]] = constants2[3];
        table2 = table2Values;
        int[] table3Values = new int[constants2[2]];
        table3Values[constants2[0]] = constants2[8];
        table3Values[constants2[4]] = constants2[8];
        table3Values[constants2[5]] = constants2[8];
        table3Values[constants2[6]] = constants2[8];
        table3Values[constants2[7]] = constants2[8];
        table3Values[constants2[3]] = constants2[9];
        table3Values[constants2[8]] = constants2[9];
        table3Values[constants2[9]] = constants2[9];
        table3Values[constants2[10]] = constants2[9];
        table3Values[constants2[11]] = constants2[9];
        table3 = table3Values;
        int[] table4Values = new int[constants2[2]];
        table4Values[constants2[0]] = constants2[10];
        table4Values[constants2[4]] = constants2[10];
        table4Values[constants2[5]] = constants2[10];
        table4Values[constants2[6]] = constants2[10];
        table4Values[constants2[7]] = constants2[10];
        table4Values[constants2[3]] = constants2[11];
        table4Values[constants2[8]] = constants2[11];
        table4Values[constants2[9]] = constants2[11];
        table4Values[constants2[10]] = constants2[11];
        table4Values[constants2[11]] = constants2[11];
        table4 = table4Values;
        // Starts false only when the first constant is zero; the flag is derived from the table,
        // not fixed.
        initFlag = constants2[0] != 0;
        this.source = source;
        this.seedIndex = seedIndex;
        this.countLimit = countLimit;
        this.offsetBase = offsetBase;
        this.windowSize = windowSize;
        this.mode = mode;
        // Load the data for this id once and cache it
        if (findCached(seedIndex) == null) {
            ResourceData data;
            (data = new ResourceData()).id = seedIndex;
            // Ids inside this range are redirected to one shared id for the file paths, but the
            // cached entry keeps the id passed in, so later lookups for any id in the range still
            // hit the cache.
            if (seedIndex >= constants2[12] && seedIndex <= constants2[13]) {
                seedIndex = constants2[14];
            }
            String path = new StringBuffer()
                    .append(StringDecoder.decode("470D"))
                    .append(ResourcePaths.folder)
                    .append(StringDecoder.decode("471008010D06060B09010F48"))
                    .append(seedIndex)
                    .append(StringDecoder.decode("47110F1309"))
                    .toString();
            InputStream stream = null;
            try {
                stream = Resources.openStream(path);
            } catch (Exception e) {}
            // Opening failures are swallowed above, so a missing file and a thrown exception both
            // end here.
            if (stream == null) {
                // Not available locally: ask for it instead
                Requester.getInstance()
                        .requestResource((short) seedIndex);
            } else {
                // The bounds are exclusive, so ids equal to either bound use the normal loader.
                if (seedIndex > constants2[15] && seedIndex < constants2[16]) {
                    data.loadSpecial(path);
                } else {
                    data.load(path);
                }
                // The asset path uses the possibly redirected id, matching the data path.
                data.asset = ResourceLoader.loadAsset(new StringBuffer()
                        .append(StringDecoder.decode("471008010D06060B09010F48"))
                        .append(seedIndex)
                        .append(StringDecoder.decode("471C030046151C08"))
                        .toString());
            }
            // The entry is cached even when the stream was missing and nothing was loaded, so this
            // constructor never requests the same id twice; the data is left unfilled until
            // something else supplies it.
            addToCache(data);
        }
        // The three counters start equal and are reset after loading, so loading never sees their
        // earlier values.
        stateC = constants2[17];
        stateB = constants2[17];
        stateA = constants2[17];
        stateD = constants2[7];
    }
}
