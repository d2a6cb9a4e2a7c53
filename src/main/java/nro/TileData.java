/*
 * Plain mutable holder of short arrays and two-dimensional grids with offset, count and length
 * fields.
 */
package nro;

public final class TileData
{

    public TileData()
    {
    }

    public int offset;
    public short count;
    public short cells[];
    public short rowsA[];
    public short rowsB[];
    public short cellsB[];
    public short length;
    public short grid[][];
    public short gridB[][];
}
