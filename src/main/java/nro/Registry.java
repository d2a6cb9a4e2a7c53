package nro;

import unnamed.StringDecoder;

/**
 * Keeps one shared map of entries keyed by their id, set up once when the class loads.
 */
public final class Registry {
    public static SyncTable items;

    static {
        StringDecoder.decode("01010B0A4811170218190F130D");
        items = new SyncTable();
    }

    /* add to the registry */
    public static void register(Entry entry) {
        // An entry with an id already present replaces the earlier one.
        items.put(entry.id, entry);
    }

    /* find in the registry */
    public static Entry find(short id) {
        return (Entry)items.get(id);
    }

    // The shared registry that Catalog.register puts each entry's value in, and the values put.
    private static Registry instance;
    public SyncTable values = new SyncTable();

    public static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    public void put(byte value) {
        values.put(new Byte(value), new Byte(value));
    }
}
