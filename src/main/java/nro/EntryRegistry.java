/*
 * Static registry mapping short keys to Entry objects in one shared SyncTable, filled by register
 * and read by lookup.
 */
package nro;

import unnamed.StringDecoder;

public final class EntryRegistry {
    public static SyncTable entries;

    public static Entry lookup(short key) {
        return (Entry) entries.get(key);
    }

    public static void register(Entry entry) {
        entries.put(entry.key, entry);
    }

    static {
        StringDecoder.decode("3E26252E2429");
        entries = new SyncTable();
    }
}
