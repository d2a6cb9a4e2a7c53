package game;

import static game.TestMidlet.client;
import static game.TestMidlet.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import bot.Navigator;
import bot.TimedTask;
import unnamed.BackgroundLoader;
import unnamed.MathUtil;

/** The map helpers in the game, switched from the canvas menu: moves, auto-return, grid, zone pin. */
public class MapHelpersTest {

    @BeforeClass
    public static void start() throws Exception {
        // Record stores of this run's own: the grid keeps its switch in one.
        TestMidlet.ownStores("helpers");
        TestMidlet.enterGame();
        // Map 21 is where the knock-out below sends the player, so it needs a map file.
        TestMidlet.writeMap(21, 20);
        // Faster frames: the walks take a quarter of the time.
        BackgroundLoader.delay = 10;
    }

    // Each test starts on map 1, zone 0, at x 48, with nothing sent yet.
    @Before
    public void onMapOne() throws Exception {
        goTo(1, 0);
        // Clears what the move there sent, so each test sees only its own messages.
        client.received.clear();
    }

    /** The server puts the player on the map and zone (as only a server does) and sends the map. */
    static void goTo(int map, int zone) throws Exception {
        // The server's record of the client is set directly, then the map is sent as if the server
        // had moved it.
        client.map = server.maps.get(map);
        client.zone = zone;
        client.x = 48;
        server.resendMap(client);
        waitFor(map, zone, 5000);
    }

    static boolean waitFor(int map, int zone, long ms) throws InterruptedException {
        TestMidlet.waitUntil(ms, 20, () -> TileMap.mapId == map && TileMap.zoneId == zone);
        // One more frame, so the view and entities follow the new map before the caller looks.
        TestMidlet.frames();
        // Returns false rather than failing, so each caller makes its own assertion.
        return TileMap.mapId == map && TileMap.zoneId == zone;
    }

    /** What the client sent, in order, as {command, body...}. */
    static List<byte[]> sent() {
        List<byte[]> all = new ArrayList<>();
        // drainTo empties the queue, so a later call sees only later messages.
        client.received.drainTo(all);
        return all;
    }

    static boolean contains(List<byte[]> messages, int... message) {
        for (byte[] m : messages) {
            byte[] bytes = new byte[message.length];
            for (int i = 0; i < bytes.length; i++) {
                // Ints are cut to bytes, so a command or -1 can be written as an int.
                bytes[i] = (byte) message[i];
            }
            if (java.util.Arrays.equals(m, bytes)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void moveRightWalksIntoTheRightExitAndTheNextMapComesIn() throws Exception {
        TestMidlet.choose("Move right");
        // 15 pixels inside the exit (456 to 480) from the map's edge, on its bottom.
        assertEquals(465, Player.local().target.x);
        assertEquals(216, Player.local().target.y);
        assertTrue(waitFor(2, 0, 15000));
        // The first message after the walk is the request for exit 0.
        assertArrayEquals(new byte[] {Service.CHANGE_MAP, 0}, sent().get(0));
    }

    @Test
    public void afterAKnockOutSendsThePlayerHomeAutoReturnBringsItBackToTheSavedMapAndZone() throws Exception {
        // Zone 2 is what auto-return must bring the player back to.
        goTo(1, 2);
        TestMidlet.choose("Auto-return");
        assertTrue(TimedTask.enabled);
        server.knockOut(client);
        assertTrue(waitFor(21, 0, 5000));
        // Home, then back through its exit to map 1, and into zone 2 again.
        assertTrue(waitFor(1, 2, 20000));
        // The return ends on the next check (at most one a second) that finds the zone right.
        TestMidlet.waitUntil(3000, 20, () -> !TimedTask.returning);
        assertFalse(TimedTask.returning);
        List<byte[]> sent = sent();
        assertArrayEquals(new byte[] {Service.UPDATE}, sent.get(0));
        assertTrue(contains(sent, Service.OPEN_MENU, 0, 4));
        assertTrue(contains(sent, Service.CONFIRM_MENU, 0, 4, 0));
        assertTrue(contains(sent, Service.CHANGE_MAP, 0));
        // The zone change is the last message: once in zone 2, nothing more is asked.
        assertArrayEquals(new byte[] {Service.CHANGE_ZONE, 2}, sent.get(sent.size() - 1));
        TestMidlet.choose("Auto-return");
        assertFalse(TimedTask.enabled);
    }

    @Test
    public void aTripToAMapTwoExitsAwayFindsItsWayPastAnExitThatLeadsBack() throws Exception {
        // Map 2's left exit leads back to 1, its right one on to 3; the client is not told which.
        Navigator.moveToMap(3);
        assertTrue(waitFor(3, 0, 30000));
        TestMidlet.frames();
        // Navigator is expected to be idle once the arrival frame has run.
        assertFalse(Navigator.busy);
        // Map 1's exit, map 2's left exit back to 1, map 1's exit again, map 2's right exit.
        List<Byte> exits = new ArrayList<>();
        for (byte[] m : sent()) {
            if (m[0] == Service.CHANGE_MAP) {
                exits.add(m[1]);
            }
        }
        // Four map changes: exit 0 of map 1, the left exit 0 of map 2, exit 0 of map 1 again, then
        // exit 1 of map 2.
        assertEquals(java.util.Arrays.asList((byte) 0, (byte) 0, (byte) 0, (byte) 1), exits);
    }

    @Test
    public void theGridMarksExactlyTheStandableCells() throws Exception {
        // Map 3 anew: ground (tile 1, flag 2) on row 9 and a ledge (tile 2, ground too) on row 5,
        // columns 2 to 4; walls (tile 3): at (1, 8) and (3, 4) just above ground, (3, 3) two above
        // it, and (6, 2) with no ground below.
        byte[] cells = new byte[20 * 10];
        for (int x = 0; x < 20; x++) {
            // Cells are row by row: cell (x, y) is at y * 20 + x.
            cells[9 * 20 + x] = 1;
        }
        for (int x = 2; x <= 4; x++) {
            cells[5 * 20 + x] = 2;
        }
        cells[8 * 20 + 1] = 3;
        cells[4 * 20 + 3] = 3;
        cells[3 * 20 + 3] = 3;
        cells[2 * 20 + 6] = 3;
        TestMidlet.writeMap(3, 20, 10, cells);
        goTo(3, 0);
        TestMidlet.choose("Tile grid");
        TestMidlet.frames();
        // Indexed [column][row]. Every ground cell and the ledge are marked, and so is the wall at
        // (6, 2) with nothing under it. The walls on or two above ground are not.
        boolean[][] marked = new boolean[20][10];
        for (int x = 0; x < 20; x++) {
            marked[x][9] = true;
        }
        marked[2][5] = marked[3][5] = marked[4][5] = true;
        marked[6][2] = true;

        Image shot = TestMidlet.screenShot();
        int checked = 0;
        // Only cells in view can be checked against the screen.
        for (int col = TileMap.viewStartX; col < TileMap.viewEndX; col++) {
            for (int row = TileMap.viewStartY; row < TileMap.viewEndY; row++) {
                // A marked cell is outlined, 8 pixels down: all four sides' middles in the
                // grid's colour.
                int x = col * 24 - nro.Camera.x;
                // At row 9 with the camera at 0, y = 216 + 8 = 224.
                int y = row * 24 + 8 - nro.Camera.y;
                // Skips cells cut off by the screen edge or by the bottom 40 pixels, where an
                // outline cannot show whole.
                if (x < 0 || y < 0 || x + 24 >= MathUtil.width || y + 24 >= MathUtil.height - 40) {
                    continue;
                }
                boolean outlined = grid(shot, x, y + 12) && grid(shot, x + 24, y + 12)
                        && grid(shot, x + 12, y) && grid(shot, x + 12, y + 24);
                // Column 0's cells are filled instead.
                if (col == 0) {
                    outlined = grid(shot, x + 12, y + 12);
                }
                assertEquals("cell " + col + ", " + row, marked[col][row], outlined);
                checked++;
            }
        }
        // At least 40 cells are checked, so an almost empty view cannot pass.
        assertTrue(checked >= 40);
        TestMidlet.choose("Tile grid");
    }

    static boolean grid(Image shot, int x, int y) {
        int[] pixel = new int[1];
        shot.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Alpha is masked off before comparing with the grid's colour.
        return (pixel[0] & 0xFFFFFF) == 0x000066;
    }

    @Test
    public void thePinnedZoneIsAskedForAgainWhileTheMapIsTheSame() throws Exception {
        TestMidlet.choose("Zone pin");
        // The server puts the player in zone 3 of the same map.
        client.zone = 3;
        server.resendMap(client);
        // Lets the zone-3 map arrive first. Otherwise waitFor could pass at once on the zone 0
        // already shown.
        Thread.sleep(100);
        assertTrue(waitFor(1, 0, 5000));
        assertTrue(contains(sent(), Service.CHANGE_ZONE, 0));
        TestMidlet.choose("Zone pin");
    }
}
