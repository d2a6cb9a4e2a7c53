package nro;

import unnamed.Codec;

/**
 * Keeps one shared map of entries keyed by their id, set up once when the class loads.
 */
public final class Registry {
    public static ShortMap items;

    static {
        Codec.decode("01010B0A4811170218190F130D");
        items = new ShortMap();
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
}
