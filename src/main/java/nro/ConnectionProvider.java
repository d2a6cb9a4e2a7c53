package nro;

import java.io.IOException;

import javax.microedition.io.SocketConnection;

import network.HttpSocketClient;

/**
 * Opens the socket that SocketWrapper uses; instance hands on to HttpSocketClient.open and may be
 * replaced (a test puts one in that opens a loopback socket).
 */
public class ConnectionProvider {
    public static ConnectionProvider instance = new ConnectionProvider();

    /**
     * The shared instance can be replaced to change how sockets are opened, for example to a
     * loopback socket.
     */
    public SocketConnection openSocket(String host, int port) throws IOException {
        return HttpSocketClient.open(host, port);
    }
}
