/*
 * Groups five public int slots into one mutable holder with no behavior.
 */
package nro;

public final class Indices {
    
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    
}
