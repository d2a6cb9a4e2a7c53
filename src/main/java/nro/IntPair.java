/*
 * Holds three public ints; the constructor fills third and second from its arguments, leaving
 * first at zero.
 */
package nro;

public final class IntPair {
    public int first;
    public int second;
    public int third;
    public IntPair(int a, int b) {
        third = a;
        second = b;
    }
}
