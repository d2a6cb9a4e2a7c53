package nro;

/**
 * What Calculator.apply takes. Nothing in the tree reads a member of it.
 */
public final class Target {
}
