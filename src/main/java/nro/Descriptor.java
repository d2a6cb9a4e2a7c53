/*
 * Stores the constructor's kind byte, sign-extended to int, as value.
 */
package nro;

public final class Descriptor {
    public int value;

    public Descriptor(byte kind,
            short x, short y,
            String label, String tag,
            byte flag) {
        value = kind;
    }
}
