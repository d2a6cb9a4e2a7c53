/*
 * Plain holder pairing an int value with an index.
 */
package nro;

public final class Slot {
    public int value;
    public int index;
}
