/*
 * Holds public descriptive fields for one slot; each new instance starts with code -1.
 */
package nro;

public final class SlotInfo {
    /**
     * The static block fills ids when the class loads, before any instance exists, so this always
     * reads -1.
     */
    public int code = ids[0];
    private static int[] ids;
    private static void initIds() {
        ids = new int[1];
        ids[0] = -1;
    }

    static {
        initIds();
    }

    public String hint;
    public int depth;
    public short ord;
    public int limit;
    public short step;
    public int index;
    public String tag;
    public String caption;
}
