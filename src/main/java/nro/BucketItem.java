package nro;

/**
 * An item of EntryBuckets' bucket arrays. Nothing in the tree reads a member of it.
 */
public final class BucketItem {
}
