package nro;

/**
 * The base of Calculator and SlotAccessor: the flag and the counters that SlotAccessor sets and
 * resets.
 */
public abstract class BaseObject {
    /**
     * Starts false; the other fields start at zero until set.
     */
    public boolean ready;
    public int state;
    public int lastIndex;
    public int cursor;
    public int offset;
}
