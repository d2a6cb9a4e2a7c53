/*
 * Mutable record of an item's id, label, mode, level, code and stamp, all set by one constructor.
 */
package nro;

public final class Item {
    
    public short code;
    public long stamp;
    
    public short level;
    public int id;
    public short mode;
    
    public String label;
    
    /**
     * Parameter order differs from field order; pass id first and stamp last.
     */
    public Item(final int id, final String label, final short mode, final short level, final short code, final long stamp) {
        
        this.id = id;
        this.label = label;
        this.mode = mode;
        this.level = level;
        this.code = code;
        this.stamp = stamp;
        
    }
    
}
