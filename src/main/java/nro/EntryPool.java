package nro;
import unnamed.GeometryMath;
import unnamed.LimitedVector;
import unnamed.StringDecoder;

public final class EntryPool {
    private static LimitedVector pool;
    private static int[] constants2;

    // Nothing gives the table's values or makes the pool: zeros, sized for the highest index
    // read, and an empty pool.
    static {
        constants2 = new int[4];
        pool = new LimitedVector("");
    }

    /**
     * Appends to the end, so trimming from the front removes the earliest-added entries first; in
     * mode constants2[1] the pool is never trimmed.
     */
    private static void addAndTrim(Entry entry) {
        pool.addElement(entry);
        // drop the oldest entries once the pool has grown past its limit
        if (ClientConfig.mode != constants2[1] && pool.size() > constants2[2]) {
            for (int i = constants2[0]; i < constants2[3]; i++) {
                // Always removes at the same index, because each removal shifts the rest down one
                // place.
                pool.removeElementAt(constants2[0]);
            }
        }
    }

    private static void removeByKey(int key) {
        for (int index = constants2[0]; index < pool.size(); index++) {
            Entry entry;
            // Stops at the first entry with a matching key, so duplicates after it stay in the
            // pool.
            if ((entry = (Entry) pool.elementAt(index)).key == key) {
                pool.removeElement(entry);
                return;
            }
        }
    }

    // What process reads: its switch, the key of the pooled entry that owns it, and the parts of
    // the request it hands on.
    public boolean enabled;
    public int ownerKey;
    public String name;
    public int value;
    public Entry entry;
    public int flags;
    public String options;

    // The pooled entry with that key, or null (the first match, as removeByKey finds it).
    private static Entry lookupOwner(int key) {
        for (int index = constants2[0]; index < pool.size(); index++) {
            Entry entry = (Entry) pool.elementAt(index);
            if (entry.key == key) {
                return entry;
            }
        }
        return null;
    }

    public final void process(Request request) {
        // A locked session skips the request entirely, without calling the owner.
        if (Connection.getSharedInstance().locked) {
            return;
        }
        if (enabled && lookupOwner(ownerKey) != null && lookupOwner(ownerKey).owner != null) {
            try {
                lookupOwner(ownerKey).invoke(request, name, value, entry, flags, options);
                return;
            } catch (Exception e) {
                new StringBuffer()
                    .append(StringDecoder.decode("2D1308020B1152"))
                    .append(ownerKey)
                    .append(StringDecoder.decode("48101C154804064F0E070F0A0D45"))
                    .append(name)
                    .append(StringDecoder.decode("480307131A0C52"))
                    .append(value)
                    .append(StringDecoder.decode("37"))
                    .append(entry)
                    .append("   ")
                    .append(options);
                GeometryMath.doNothing();
                e.printStackTrace();
                // A failure in the owner's handler is printed and the request is dropped rather
                // than rethrown.
                return;
            }
        }
    }
}
