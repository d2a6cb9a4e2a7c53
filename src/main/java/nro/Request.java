package nro;

/**
 * A request that EntryPool hands to the owner of a pooled entry. Nothing in the tree reads a
 * member of it.
 */
public final class Request {
}
