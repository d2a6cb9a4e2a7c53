package nro;

public final class SlotAccessor
        extends BaseObject {
    private static int[] slots;

    // Nothing gives the table's values: zeros, sized for the highest index read (57).
    static {
        slots = new int[58];
    }

    public final int getSlotValue() {
        return slots[57];
    }

    public final void updateFlag() {
        ready = slots[3] != 0;
    }

    public final void refresh() {
        // Resets only when state equals slots[7]; otherwise nothing changes.
        if (state == slots[7]) {
            state = slots[1];
            // lastIndex, cursor and offset all get the same value from slots[3].
            int i = slots[3];
            lastIndex = i;
            cursor = i;
            offset = i;
        }
    }
}
