/*
 * Derives boolean checks and a limit from entries 2, 3 and 18 of one static table shared by all
 * instances; inherited fields choose which entry each check reads.
 */
package nro;

public final class ConfigFlags extends BaseConfig {

    private static int[] flags;

    // Nothing gives the table's values: zeros, sized for the highest index read (18).
    static {
        flags = new int[19];
    }

    public final boolean checkPrimary() {
        // Reads entry 3 only when activeCount is nonzero and unequal to entry 2.
        return activeCount != 0 && activeCount != flags[2] ? flags[3] != 0 : flags[2] != 0;
    }

    public final void clearState() {
    }

    public final boolean checkSecondary() {
        return ready || offset > 0 ? flags[2] != 0 : flags[3] != 0;
    }

    public final int getLimit() {
        return flags[18];
    }

    public final boolean checkPrimaryInverse() {
        return activeCount != 0 ? flags[2] != 0 : flags[3] != 0;
    }
}
