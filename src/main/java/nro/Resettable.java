package nro;

/**
 * What CounterState implements. Nothing in the tree calls a method of it.
 */
public interface Resettable {
}
