package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import guard.Guard;
import server.GameServer;
import tools.LineRenderer;

/** The helpers that watch the other players on the map: lock on, auto-flag. */
public class PlayerHelpersTest {
    static GameServer server;
    static GameServer.Client client;

    @BeforeClass
    public static void start() throws Exception {
        server = new GameServer(0).start();
        client = TestMidlet.enterGame(server);
    }

    static String report(String name) {
        for (int i = 0; i < GameScreen.infoPanel.texts.size(); i++) {
            String text = (String) GameScreen.infoPanel.texts.elementAt(i);
            if (text.indexOf(name) >= 0) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void aLockedPlayerWhoLeavesTheMapIsReportedInTheInfoPanel() throws Exception {
        GameServer.Client rival = server.addPlayer("Rival", 1, 200, 0);
        server.resendMap(client);
        Thread.sleep(200);
        MapHelpersTest.choose("Lock on a player");
        // The menu of the other players on the map: the only one, chosen.
        TestMidlet.press(-5);
        TestMidlet.frames();
        assertEquals(rival.id, LineRenderer.scene.id);
        // The map sent again builds its players anew: the locked one is still there.
        server.resendMap(client);
        Thread.sleep(1000);
        assertNull(report("Rival"));
        assertSame(LineRenderer.scene, Player.local().focusedPlayer);
        rival.map = server.maps.get(2);
        server.resendMap(client);
        long end = System.currentTimeMillis() + 5000;
        while (report("Rival") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(report("Rival") != null);
        assertNull(LineRenderer.scene);
    }

    static byte[] nextFlagRequest(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        byte[] m;
        while ((m = client.received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (m[0] == Service.CHANGE_FLAG) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void autoFlagSetsTheFlagWhenNoOneElseIsFlaggedAndClearsItWhenAnotherIs() throws Exception {
        client.received.clear();
        MapHelpersTest.choose("Auto-flag");
        assertTrue(Guard.enabled);
        assertArrayEquals(new byte[] {Service.CHANGE_FLAG, 1, 8}, nextFlagRequest(3000));
        // The server's answer sets it; the player's own flag is no other's, so it stays.
        assertNull(nextFlagRequest(2500));
        assertEquals(8, Player.local().flag);
        server.addPlayer("Flagged", 1, 300, 8);
        server.resendMap(client);
        assertArrayEquals(new byte[] {Service.CHANGE_FLAG, 1, 0}, nextFlagRequest(3000));
        Thread.sleep(200);
        assertEquals(0, Player.local().flag);
        MapHelpersTest.choose("Auto-flag");
        assertFalse(Guard.enabled);
    }
}
