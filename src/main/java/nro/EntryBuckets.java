/*
 * Mutable holder for an offset, a size and two BucketItem arrays.
 */
package nro;

public final class EntryBuckets {

    public int offset;
    public int size;
    public BucketItem[] primary;
    public BucketItem[] secondary;
}
