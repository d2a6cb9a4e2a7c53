package nro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import game.GameMidlet;
import game.TestMidlet;
import server.GameServer;

/** The client's connection against the stand-in server, on a loopback socket. */
public class ConnectionTest {
    /**
     * The listener's calls are queued here, so that each test can wait for them with a timeout
     * instead of racing them.
     */
    final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    GameServer server;
    Connection conn;

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system pick a free port. The test reads that port back from the server's
        // listener when it connects.
        server = new GameServer(0).start();
        TestMidlet.openSocketsTo(server);
        conn = new Connection();
        conn.listener = new LifecycleListener() {
            public void onConnected(boolean main) {}
            public void onMessage(PacketIO message) { events.add(message); }
            public void onDisconnected(boolean main) { events.add("disconnected"); }
            public void onConnectFailed(boolean main) { events.add("failed"); }
        };
        conn.connect("127.0.0.1", server.listener.getLocalPort());
    }

    /**
     * Returns the server's side of the connection, or null if no client arrived within 5 s. It
     * returns only once the client holds its key, so anything sent after this goes out keyed.
     */
    GameServer.Client client() throws InterruptedException {
        GameServer.Client c = server.clients.poll(5, TimeUnit.SECONDS);
        TestMidlet.waitUntil(5000, 10, () -> conn.keyBytes != null);
        return c;
    }

    /**
     * Takes everything still unread in the message's input as its body.
     */
    byte[] body(PacketIO message) throws IOException {
        DataInputStream in = message.getInput();
        byte[] b = new byte[in.available()];
        in.readFully(b);
        return b;
    }

    @Test
    public void keyExchangeThenKeyedMessagesBothWays() throws Exception {
        GameServer.Client c = client();
        assertTrue(conn.isReady());
        assertEquals("stand-in", GameMidlet.serverName);
        PacketIO out = new PacketIO((byte) 7);
        out.getOutput().writeUTF("hello");
        conn.send(out);
        // The type byte 7 comes first. writeUTF then puts a two-byte length (0, 5) before the five
        // letters.
        assertArrayEquals(new byte[] {7, 0, 5, 'h', 'e', 'l', 'l', 'o'}, c.received.poll(5, TimeUnit.SECONDS));

        byte[] small = {1, 2, 3};
        byte[] large = new byte[70000]; // needs all three bytes of the long length
        for (int i = 0; i < large.length; i++) {
            large[i] = (byte) (i * 31);
        }
        c.send(12, small);
        c.send(-32, large);
        // Both messages must come out in the order the server sent them, the small one first.
        PacketIO first = (PacketIO) events.poll(5, TimeUnit.SECONDS);
        PacketIO second = (PacketIO) events.poll(5, TimeUnit.SECONDS);
        assertEquals(12, first.msgType);
        assertArrayEquals(small, body(first));
        assertEquals(-32, second.msgType);
        assertArrayEquals(large, body(second));
    }

    @Test
    public void queuedMessagesWaitForTheKeyAndArriveInOrder() throws Exception {
        // These are sent before the key exchange ends. They have to be held back and then go out
        // in this order once the key is set.
        for (int i = 1; i <= 3; i++) {
            conn.send(new PacketIO((byte) i));
        }
        GameServer.Client c = client();
        for (int i = 1; i <= 3; i++) {
            assertArrayEquals(new byte[] {(byte) i}, c.received.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void serverClosingReachesTheDisconnectPath() throws Exception {
        GameServer.Client c = client();
        Thread.sleep(600); // up for longer than the reader's 500 ms: a disconnect, not a failed connect
        c.close();
        assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
    }
}
