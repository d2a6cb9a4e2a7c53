package nro;

/**
 * A plain holder whose fields keep their zero defaults until assigned.
 */
public final class Cell
{

    public Cell()
    {
    }

    public int index;
    public byte flag;
}
