package nro;

/**
 * Settings' gamma. Nothing in the tree reads a member of it.
 */
public final class Part {
}
