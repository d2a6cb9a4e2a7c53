/*
 * Mutable integer point with x, y and an optional z, which the two-argument constructor leaves at
 * zero.
 */
package nro;

public final class Coordinates {

    public int y;
    public int x;
    public int z;

    public Coordinates(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public Coordinates(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

}
