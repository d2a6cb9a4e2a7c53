package nro;

/**
 * EntryRecord's obj. Nothing in the tree reads a member of it.
 */
public final class EntryData {
}
