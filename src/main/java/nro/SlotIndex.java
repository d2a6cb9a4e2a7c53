/*
 * Plain holder pairing an int index with a byte flag.
 */
package nro;

public final class SlotIndex
{

    public SlotIndex()
    {
    }

    public int index;
    public byte flag;
}
