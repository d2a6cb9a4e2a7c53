package nro;

import unnamed.MathUtil;

public final class Calculator extends BaseObject {
    private static int[] values;

    static {
        // The table must be filled during class initialization, before any apply call reads
        // values.
        initValues();
    }

    public final void clear() {
        throw null;
    }

    // Fills the table of constants used by the offset calculations
    private static void initValues() {
        (values = new int[9])[0] = 40;
        values[1] = 176;
        values[2] = 10;
        values[3] = 43;
        values[4] = 2;
        values[5] = 1;
        values[6] = 8882;
        values[7] = 77;
        values[8] = 69;
    }

    public final void apply(int i) {
        throw null;
    }

    public final void apply(Target target) {
        State state = MathUtil.state;
        // Subtracts values[7], which is 77, and then LoginScreen.margin from MathUtil.height.
        int value = MathUtil.height
                - values[7]
                - LoginScreen.margin;
        int limit = MathUtil.limit
                - (0 << values[5]);
        throw null;
    }
}
