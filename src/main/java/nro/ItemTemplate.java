/*
 * Holds one item's descriptive fields as public values set once by the constructor, which passes
 * name and title through GeometryMath.normalizeName before storing them; every other argument is
 * stored as given.
 */
package nro;

import unnamed.GeometryMath;

public final class ItemTemplate {
    public short slot;
    public byte kind;
    public byte flags;
    public String name;
    public String title;
    public int count;
    public short mode;
    public short level;
    public boolean verbose;
    public ItemTemplate(short slot, byte kind, byte flags, String name, String title,
                    int count, short mode, short level, boolean verbose) {
        this.slot = slot;
        this.kind = kind;
        this.flags = flags;
        this.name = name;
        // The raw argument is assigned first and then overwritten by its normalized form; title
        // goes through the same two steps.
        this.name = GeometryMath.normalizeName(this.name);
        this.title = title;
        this.title = GeometryMath.normalizeName(this.title);
        this.count = count;
        this.mode = mode;
        this.level = level;
        this.verbose = verbose;
    }
}
