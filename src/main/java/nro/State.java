package nro;

/**
 * What Calculator reads from MathUtil.state. Nothing in the tree reads a member of it.
 */
public final class State {
}
