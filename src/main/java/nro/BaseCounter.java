package nro;

/**
 * The base of CounterState: its four states, its counter and the threshold that caps it.
 */
public abstract class BaseCounter {
    public int stateA;
    public int stateB;
    public int stateC;
    public int stateD;
    /**
     * Starts at zero, like every field here, until a subclass sets it.
     */
    public int counter;
    public int threshold;
}
