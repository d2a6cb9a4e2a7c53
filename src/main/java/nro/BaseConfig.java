package nro;

/**
 * The base of ConfigFlags: the count, readiness and offset that its checks read.
 */
public abstract class BaseConfig {
    /**
     * Every field starts at zero or false until a subclass sets it.
     */
    public int activeCount;
    public boolean ready;
    public int offset;
}
