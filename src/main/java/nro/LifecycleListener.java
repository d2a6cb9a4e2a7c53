package nro;

/**
 * What the connection tells its listener; main says whether it is the main session.
 */
public interface LifecycleListener {

    void onConnected(boolean main);

    void onMessage(PacketIO message);

    void onDisconnected(boolean main);

    void onConnectFailed(boolean main);
}
