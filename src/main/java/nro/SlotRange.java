package nro;

final public class SlotRange {
    public int value;
    static private int[] counter;
    static {
        initCounter();
    }

    private static void initCounter() {
        counter = new int[1];
        counter[0] = 0;
    }

    public int base;
    public int step;
    public int offset;
    public int index;
    public SlotRange() {
        // Nothing in this class ever changes counter[0], so every SlotRange built this way gets index 0
        // and base 0.
        index = counter[0];
        base = counter[0];
    }
    /**
     * This one sets index and base directly. In both constructors step, offset and value stay 0.
     */
    public SlotRange(int index, int base) { this.index = index; this.base = base; }
}
