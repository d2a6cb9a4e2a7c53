package game;

import static game.TestMidlet.client;
import static game.TestMidlet.field;
import static game.TestMidlet.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import nro.BackgroundEffect;
import nro.Fireworks;
import nro.Particle;
import nro.StarField;
import server.GameServer;
import unnamed.MathUtil;

/** The map's background effects and the fireworks, in the game through the stand-in server. */
public class SceneryTest {

    // What the login onto a map with every effect type, 0 to 14, reached: the in-game screen, and
    // how many effects it built. Map 1 then has its rain alone again, for the other tests.
    private static boolean loggedIn;
    private static int loginEffects;

    @BeforeClass
    public static void start() throws Exception {
        GameServer standIn = new GameServer(0).start();
        List<Integer> effects = standIn.maps.get(1).effects;
        // Map 1 already holds rain (type 0) at index 0, so adding types 1 to 14 gives the 15
        // effects checked later.
        for (int type = 1; type <= 14; type++) {
            effects.add(type);
        }
        TestMidlet.enterGame(standIn);
        loggedIn = MathUtil.currentScreen == GameScreen.getInstance();
        loginEffects = BackgroundEffect.entities.size();
        // subList(1, 15) removes indexes 1 to 14, leaving the rain alone at index 0.
        effects.subList(1, 15).clear();
        server.resendMap(client);
        TestMidlet.waitUntil(20000, 20, () -> BackgroundEffect.entities.size() == 1);
    }

    @Test
    public void everyEffectTypeIsReadToTheEndAndPaints() throws Exception {
        assertTrue(loggedIn);
        assertEquals(15, loginEffects);
        List<Integer> effects = server.maps.get(1).effects;
        try {
            for (int type = 0; type <= 14; type++) {
                effects.set(0, type);
                // Types 13 and 14 start their layers or strip one time in two: sent until they do.
                for (int attempt = 0; attempt < 30; attempt++) {
                    // The old array is kept so that a reference compare shows whether the map
                    // message replaced it.
                    int[] layers = MathUtil.tileX;
                    // Set before sending and cleared by the client, which shows that the map
                    // message was handled.
                    Player.waitingAction = true;
                    server.resendMap(client);
                    TestMidlet.waitFor(() -> !Player.waitingAction);
                    TestMidlet.screenShot();
                    // Every type other than 13 and 14 needs only one pass.
                    if (type == 13 ? MathUtil.tileX != layers
                            : type != 14 || (Boolean) TestMidlet.staticField(BackgroundEffect.class, "overlayEnabled")) {
                        break;
                    }
                }
            }
        } finally {
            // Runs even when a type fails, so the other tests find rain alone on map 1.
            effects.set(0, 0);
            Player.waitingAction = true;
            server.resendMap(client);
            TestMidlet.waitFor(() -> !Player.waitingAction);
        }
    }

    @Test
    public void rainDropsFallAndStopOnAGroundTile() throws Exception {
        // Map 1's message names rain (type 0); its ground (flag 2) is row 9. A rain has 0 to 9
        // drops at random places, so the server sends the map again until a drop lands.
        for (int attempt = 0; attempt < 40; attempt++) {
            TestMidlet.waitUntil(20000, 20, () -> BackgroundEffect.entities.size() == 1);
            Object rain = BackgroundEffect.entities.elementAt(0);
            assertEquals(0, field(rain, "type"));
            int[] x = (int[]) field(rain, "posX");
            int[] y = (int[]) field(rain, "posY");
            boolean[] stopped = (boolean[]) field(rain, "flagA");
            // A copy, because posY changes in place as frames run.
            int[] startY = (int[]) y.clone();
            for (int frame = 0; frame < 40; frame++) {
                TestMidlet.frames();
                for (int i = 0; i < y.length; i++) {
                    int stopX = x[i];
                    int stopY = y[i];
                    // A drop that started above the ground, inside the map's width, and stopped.
                    if (!stopped[i] || startY[i] >= 9 * 24 || stopX < 0 || stopX >= TileMap.pixelWidth
                            || BackgroundEffect.entities.elementAt(0) != rain) {
                        continue;
                    }
                    // It fell, and stopped where a ground tile is.
                    assertTrue(stopY > startY[i]);
                    assertTrue(TileMap.tileTypeAt(stopX, stopY, 2));
                    assertEquals(9, stopY / 24);
                    // One more frame: a stopped drop must not move.
                    TestMidlet.frames();
                    if (stopped[i]) {
                        assertEquals(stopX, x[i]);
                        assertEquals(stopY, y[i]);
                    }
                    return;
                }
            }
            // Cleared so that the wait at the top sees only the rain of the next message.
            BackgroundEffect.entities.removeAllElements();
            server.resendMap(client);
        }
        throw new AssertionError("no drop landed");
    }

    @Test
    public void anotherMapsMessageReplacesTheEffects() throws Exception {
        // Map 2 has stars (4) and clouds (10), no rain.
        client.map = server.maps.get(2);
        server.resendMap(client);
        TestMidlet.waitUntil(20000, 20, () -> TileMap.mapId == 2 && BackgroundEffect.entities.size() == 2);
        assertEquals(2, BackgroundEffect.entities.size());
        assertEquals(4, field(BackgroundEffect.entities.elementAt(0), "type"));
        assertEquals(10, field(BackgroundEffect.entities.elementAt(1), "type"));
        client.map = server.maps.get(1);
        server.resendMap(client);
        TestMidlet.waitUntil(20000, 20, () -> TileMap.mapId == 1 && BackgroundEffect.entities.size() == 1);
    }

    @Test
    public void fireworksStartedByTheServerShowAndEnd() throws Exception {
        server.sendFireworks(client, 200, 150, 1);
        TestMidlet.waitUntil(20000, 20, () -> Fireworks.active);
        assertTrue(Fireworks.active);
        // The rocket rises, then bursts into sparks above the place.
        final Vector bursts = (Vector) TestMidlet.staticField(Fireworks.class, "bodies");
        TestMidlet.waitUntil(20000, 20, () -> bursts.size() > 0);
        StarField burst = (StarField) bursts.elementAt(0);
        Vector sparks = (Vector) field(burst, "particles");
        Particle spark = (Particle) sparks.elementAt(0);
        // Around the place (200, 150): x within 50 either side, y up to 100 above it.
        assertTrue(spark.baseX >= 150 && spark.baseX < 250);
        assertTrue(spark.baseY >= 50 && spark.baseY < 150);
        assertTrue(sparks.size() > 0);
        // The sparks fall away and the fireworks end: no second rocket goes up.
        TestMidlet.waitUntil(20000, 20, () -> !Fireworks.active);
        assertFalse(Fireworks.active);
        assertEquals(0, sparks.size());
        // The finished burst stays in the list with its sparks emptied.
        assertEquals(1, bursts.size());
    }
}
