package nro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.io.SocketConnection;

import org.junit.Test;

import game.TestMidlet;
import server.GameServer;
import unnamed.MathUtil;

/** The MIDlet starts on the splash, connects to the listed server and hands over to the next screen. */
public class SplashScreenTest {

    @Test
    public void splashConnectsToTheListedServerThenHandsOver() throws Exception {
        final GameServer server = new GameServer(0).start();
        ConnectionProvider.instance = new ConnectionProvider() {
            public SocketConnection openSocket(String host, int port) throws IOException {
                return new org.microemu.cldc.socket.SocketConnection(host, server.listener.getLocalPort());
            }
        };
        InputController next = new InputController();
        MathUtil.current = next;
        TestMidlet.start();
        assertTrue(MathUtil.currentScreen instanceof SplashScreen);
        long end = System.currentTimeMillis() + 15000;
        while (MathUtil.currentScreen != next && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertSame(next, MathUtil.currentScreen);
    }
}
