/*
 * Opens a socket through ConnectionProvider.instance when constructed, then hands out its data
 * streams and closes it. Every IOException is printed and not rethrown, so callers learn of
 * failures only through null results.
 */
package nro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketWrapper
{
    SocketConnection connection;

    public SocketWrapper(final String host, final int port) {
        super();
        try {
            // If opening throws, the connection field keeps its default null.
            this.connection = ConnectionProvider.instance.openSocket(host, port);
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public final void close() {
        try {
            this.connection.close();
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public final DataInputStream openInputStream() {
        try {
            return this.connection.openDataInputStream();
        }
        catch (IOException exception) {
            exception.printStackTrace();
            // Null signals failure, so callers must check before reading.
            return null;
        }
    }

    public final DataOutputStream openOutputStream() {
        try {
            return this.connection.openDataOutputStream();
        }
        catch (IOException exception) {
            exception.printStackTrace();
            // Same null-on-failure rule as the input stream.
            return null;
        }
    }
}
