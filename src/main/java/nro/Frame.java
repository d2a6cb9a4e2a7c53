package nro;

/**
 * Config's bounds. Nothing in the tree reads a member of it.
 */
public final class Frame {
}
