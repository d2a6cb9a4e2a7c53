package game;

import java.io.IOException;

import javax.microedition.io.SocketConnection;

import org.microemu.app.Headless;

import nro.ConnectionProvider;
import nro.InputController;
import server.GameServer;
import unnamed.MathUtil;

/**
 * Starts game.GameMidlet the way MicroEmulator does, through its headless runner, on the system
 * class loader so that a test sees the MIDlet's own statics.
 */
public final class TestMidlet {

    public static void start() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMidlet"});
        int tick = waitTicks(0, 3);
        if (tick < 3) {
            throw new IllegalStateException("the canvas loop did not run");
        }
    }

    /** Waits two frames of the canvas loop. */
    public static void frames() throws InterruptedException {
        waitTicks(MathUtil.gameTick, 2);
    }

    /** Waits up to 15 s for the screen to become the current one. */
    public static void waitScreen(InputController screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (MathUtil.currentScreen != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Has the client's sockets open to the stand-in server's port, whatever port it asks. */
    public static void openSocketsTo(final GameServer server) {
        ConnectionProvider.instance = new ConnectionProvider() {
            public SocketConnection openSocket(String host, int port) throws IOException {
                return new org.microemu.cldc.socket.SocketConnection(host, server.listener.getLocalPort());
            }
        };
    }

    /** Waits until the canvas loop has run count more frames than from; returns the tick. */
    public static int waitTicks(int from, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while ((MathUtil.instance == null || MathUtil.gameTick < from + count)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return MathUtil.gameTick;
    }
}
