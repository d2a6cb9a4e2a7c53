package nro;

/**
 * Each callback receives only the flag or state given by its caller.
 */
public interface LifecycleListener {

    void onStart(boolean flag);

    void onPause(PacketIO state);

    void onStop(boolean flag);

    void onReset(boolean flag);
}
