package nro;

// Sets the log level and checks probe codes.
public final class ProbeLogger {

    /**
     * Flag table indexed by fixed slots; a nonzero entry means true, and isAccepted reads slots 2,
     * 3 and 47 to 50.
     */
    private static int[] probeCodes;

    public boolean enabled;
    public short level;
    public int code;

    // Nothing gives the table's values: zeros, sized for the highest slot read (50).
    static {
        probeCodes = new int[51];
    }

    public final void setLevel(short level) {
        enabled = (probeCodes[2] != 0);
        this.level = level;
    }

    public final void reset() {
    }

    final boolean isAccepted() {
        // Codes in the inclusive range slot 47 to 48, or equal to slot 49 or 50, follow slot 2;
        // all other codes follow slot 3.
        if ((code >= probeCodes[47] && code <= probeCodes[48])
                || code == probeCodes[49]
                || code == probeCodes[50]) {
            return probeCodes[2] != 0;
        }
        return probeCodes[3] != 0;
    }
}
