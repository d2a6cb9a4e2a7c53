package nro;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.Service;

/**
 * A data file asked of the server. open sends the request (Service.requestFile, the file's path)
 * and waits up to 10 s for the answer (Service.FILE, which NetworkHandler hands to receive), then
 * reads the file's two parts: the main data and the extra data, each a 2-byte length and its
 * bytes. No answer fails the open. data is the image that the loader gives it.
 */
public final class RequestClient {
    private static final SyncTable waiting = new SyncTable();
    public Image data;
    public byte[] mainData;
    public byte[] extraData;
    private byte[] file;

    public void open(String path) throws IOException, InterruptedException {
        // Registering before sending lets an immediate answer still find this client.
        waiting.put(path, this);
        Service.getInstance().requestFile(path);
        synchronized (this) {
            // This is checked under the lock, because if receive already stored the file, waiting
            // would only run out the timeout.
            if (file == null) {
                wait(10000);
            }
        }
        // The path is removed whether or not the answer came, so a late answer is dropped.
        waiting.remove(path);
        if (file == null) {
            throw new IOException(path);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
        // The lengths are unsigned 16-bit, so each part holds at most 65535 bytes. A file shorter
        // than its lengths claim fails with EOFException.
        mainData = new byte[in.readUnsignedShort()];
        in.readFully(mainData);
        extraData = new byte[in.readUnsignedShort()];
        in.readFully(extraData);
    }

    // The server's answer to the client waiting for that path: the file.
    public static void receive(String path, byte[] file) {
        RequestClient client = (RequestClient) waiting.get(path);
        // An answer with no waiting client is ignored.
        if (client != null) {
            synchronized (client) {
                client.file = file;
                client.notifyAll();
            }
        }
    }
}
