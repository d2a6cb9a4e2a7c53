package nro;

public final class CounterState extends BaseCounter implements Resettable {
    public boolean enabled;

    private int
		mode;

    private static int[] constants;

    // Nothing gives the table's values: zeros, sized for the highest index read (7).
    static {
        constants = new int[8];
    }

    /**
     * Every field starts from the same shared table entry, and enabled is true exactly when that
     * entry is nonzero.
     */
    public CounterState() {
		mode	= constants[1];
		stateA	= constants[1];
		stateB	= constants[1];
		enabled	= (constants[1] != 0);
		stateC	= constants[1];
		stateD	= constants[1];
	}

	// Moves the counter by the scaled step, keeping it between the floor and the threshold.
	private void advance(int stepCount) {
		if ((counter += stepCount*constants[7]) < 0)
			counter	= constants[1];

		// The ceiling check runs after the floor reset, so threshold always wins.
		if (counter > threshold)
			counter	= threshold;
	}
}
