package nro;

import unnamed.LimitedVector;
import unnamed.StringDecoder;

/**
 * A clan icon on offer: its name, id (value), prices in gold (firstAmount) and gems (secondAmount),
 * and the ids of its images (parts). items lists those that the server sent.
 */
public final class Catalog {
    public String name;
    public int value;
    public int firstAmount;
    public int secondAmount;
    public short[] parts;

    public static KeyTable keyTable;
    public static LimitedVector items;

    // flags[0] is false/zero, flags[1] is true/one
    private static int[] flags;
    static {
        // Must run first, since the loops below read flags[0] as their start index.
        initFlags();
        items = new LimitedVector(StringDecoder.decode("1E360206062C1F0E0F10"));
        StringDecoder.decode("00550703480C1F0E0F101D");
        // Resolved result is discarded; only the call itself happens.
        keyTable = new KeyTable();
    }

    /**
     * Linear scan of every registered entry; returns true on the first value match, false when the
     * list is empty.
     */
    public static boolean hasValue(final int iconId) {
        for (int i = flags[0]; i < items.size(); i++) {
            if (((Catalog) items.elementAt(i)).value == iconId)
                return flags[1] != 0;
        }
        return flags[0] != 0;
    }

    public static void register(final Catalog entry) {
        // Value is narrowed to a byte here, so values above 127 wrap when stored in the registry.
        Registry.getInstance().put((byte) entry.value);
        items.addElement(entry);
    }

    private static void initFlags() {
        flags = new int[2];
        flags[0] = 0;
        flags[1] = 1;
    }

    /**
     * Comparison widens the short, so negative keys never match non-negative stored values; null
     * when absent.
     */
    public static Catalog findByValue(final short value) {
        Catalog entry;

        for (int i = flags[0]; i < items.size(); i++) {
            entry = (Catalog) items.elementAt(i);

            if (entry.value == value)
                return entry;
        }
        return null;
    }
}
