package game;

import static game.TestMidlet.client;
import static game.TestMidlet.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import guard.Guard;
import server.GameServer;
import tools.LineRenderer;

/** The helpers that watch the other players on the map: lock on, auto-flag. */
public class PlayerHelpersTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame();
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
        TestMidlet.choose("Lock on a player");
        // The menu of the other players on the map: the only one, chosen.
        TestMidlet.press(-5);
        TestMidlet.frames();
        assertEquals(rival.id, LineRenderer.target.id);
        // The map sent again builds its players anew: the locked one is still there.
        server.resendMap(client);
        Thread.sleep(1000);
        assertNull(report("Rival"));
        assertSame(LineRenderer.target, Player.local().focusedPlayer);
        rival.map = server.maps.get(2);
        server.resendMap(client);
        TestMidlet.waitUntil(5000, 20, () -> report("Rival") != null && LineRenderer.target == null);
        assertTrue(report("Rival") != null);
        assertNull(LineRenderer.target);
    }

    @Test
    public void autoFlagSetsTheFlagWhenNoOneElseIsFlaggedAndClearsItWhenAnotherIs() throws Exception {
        client.received.clear();
        TestMidlet.choose("Auto-flag");
        assertTrue(Guard.enabled);
        assertArrayEquals(new byte[] {Service.CHANGE_FLAG, 1, 8}, TestMidlet.next(Service.CHANGE_FLAG, 3000));
        // The server's answer sets it; the player's own flag is no other's, so it stays.
        assertNull(TestMidlet.next(Service.CHANGE_FLAG, 2500));
        assertEquals(8, Player.local().flag);
        server.addPlayer("Flagged", 1, 300, 8);
        server.resendMap(client);
        assertArrayEquals(new byte[] {Service.CHANGE_FLAG, 1, 0}, TestMidlet.next(Service.CHANGE_FLAG, 3000));
        Thread.sleep(200);
        assertEquals(0, Player.local().flag);
        TestMidlet.choose("Auto-flag");
        assertFalse(Guard.enabled);
    }
}
