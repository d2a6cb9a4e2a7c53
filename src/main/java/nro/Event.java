package nro;

/**
 * What a Handler handles. Nothing in the tree reads a member of it.
 */
public final class Event {
}
