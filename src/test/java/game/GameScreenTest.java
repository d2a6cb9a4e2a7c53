package game;

import static game.TestMidlet.client;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import nro.GameController;
import unnamed.MathUtil;

/** Into the game through the stand-in server: the player, the map and its tiles, an exit, chat. */
public class GameScreenTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame();
    }

    @Test
    public void loginReachesTheInGameScreenWithTheServersPlayerAndMap() throws Exception {
        assertSame(GameScreen.getInstance(), MathUtil.currentScreen);
        assertEquals(TestMidlet.USER, Player.local().name);
        // The local player carries the id the server gave this client's connection.
        assertEquals(client.id, Player.local().id);
        // The local player is expected first in the players list.
        assertSame(Player.local(), GameScreen.players.elementAt(0));
        // The map the server put the player on, its exits, each with the label that a tap or
        // fire walks to.
        assertEquals(client.map.id, TileMap.mapId);
        assertEquals(client.map.exits.size(), TileMap.entities.size());
        assertEquals(client.map.exits.size(), nro.PopupLabel.labels.size());
    }

    @Test
    public void theMapFilesTilesGetTheirGroupsFlags() {
        // Tile 1 (ground, flag 2) along row 9, tile 3 (wall, flag 4) at column 5 of row 8.
        assertTrue(TileMap.tileTypeAt(0, 9 * 24, 2));
        // 19 * 24 + 23 = 479 and 9 * 24 + 23 = 239: the last pixel of the 24-pixel tile at column
        // 19, row 9, still ground.
        assertTrue(TileMap.tileTypeAt(19 * 24 + 23, 9 * 24 + 23, 2));
        assertTrue(TileMap.tileTypeAt(5 * 24, 8 * 24, 4));
        // The wall tile has flag 4 only, not the ground flag.
        assertFalse(TileMap.tileTypeAt(5 * 24, 8 * 24, 2));
        // The cell beside the wall, column 6, has no wall flag.
        assertFalse(TileMap.tileTypeAt(6 * 24, 8 * 24, 4));
        // The top-left cell has no ground flag.
        assertFalse(TileMap.tileTypeAt(0, 0, 2));
    }

    @Test
    public void anExitWalkedToLeadsToTheServersNextMap() throws Exception {
        int map = TileMap.mapId;
        TestMidlet.press(-2); // down: the exit's label
        TestMidlet.frames();
        TestMidlet.press(-5); // fire: walk there
        // The map message sets the map's id first and clears waitingAction last.
        TestMidlet.waitUntil(15000, 50, () -> TileMap.mapId != map && !Player.waitingAction);
        byte[] request = null;
        // This drains everything received. The last CHANGE_MAP request is kept and other commands
        // are passed over.
        for (byte[] m; (m = client.received.poll()) != null;) {
            request = m[0] == Service.CHANGE_MAP ? m : request;
        }
        // CHANGE_MAP with 0: the request for the first exit, the one the label led to.
        assertArrayEquals(new byte[] {Service.CHANGE_MAP, 0}, request);
        assertEquals(2, TileMap.mapId);
        // The new map's width came with the map message.
        assertEquals(30, TileMap.mapColumns);
        // On map 2, at the exit that leads back.
        assertEquals(12, Player.local().x);
        assertEquals(2, TileMap.entities.size());
    }

    @Test
    public void chatTypedInTheChatBoxReachesTheServerAndItsAnswerShowsInTheInfoPanel() throws Exception {
        TestMidlet.press(-7); // Chat
        TestMidlet.frames();
        assertTrue(GameController.getInstance().enabled);
        TestMidlet.press('h');
        TestMidlet.press('i');
        TestMidlet.press(-6); // OK
        assertArrayEquals(TestMidlet.message(Service.CHAT, "hi"), TestMidlet.next(Service.CHAT, 5000));
        // The server's answer arrives on another thread, so poll for it rather than check at once.
        TestMidlet.waitUntil(5000, 20, () -> GameScreen.infoPanel.texts.contains(TestMidlet.USER + ": hi"));
        assertTrue(GameScreen.infoPanel.texts.contains(TestMidlet.USER + ": hi"));
    }
}
