package nro;

public final class Table {
    /**
     * Starts as null; this class never creates the array.
     */
    public Entry[] entries;
}
