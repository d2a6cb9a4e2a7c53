package nro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import game.TestMidlet;
import server.GameServer;
import unnamed.MathUtil;

/** The MIDlet starts on the splash, connects to the listed server and hands over to the next screen. */
public class SplashScreenTest {

    @Test
    public void splashConnectsToTheListedServerThenHandsOver() throws Exception {
        final GameServer server = new GameServer(0).start();
        // Sockets must point to this server before start, so the splash connects to it.
        TestMidlet.openSocketsTo(server);
        InputController next = new InputController();
        // This is set before start, so the splash hands over to this screen.
        MathUtil.nextScreen = next;
        TestMidlet.start();
        // Right after start the splash is the current screen.
        assertTrue(MathUtil.currentScreen instanceof LoadingScreen);
        TestMidlet.waitScreen(next);
        assertSame(next, MathUtil.currentScreen);
    }
}
