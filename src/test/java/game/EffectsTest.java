package game;

import static game.TestMidlet.client;
import static game.TestMidlet.effect;
import static game.TestMidlet.server;
import static game.TestMidlet.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import nro.AnimatedObject;
import nro.CodeDispatcher;
import nro.Codec;
import nro.Effects;
import nro.Monster;
import nro.Node;
import server.GameServer;

/** Effects in the game, through the stand-in: a template's playback, a skill, an effect from an edge. */
public class EffectsTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame(TestMidlet.withMonsters(new GameServer(0).start()));
    }

    // How many times the client asked the server for the template of the id.
    static int requests(int id) {
        int count = 0;
        for (byte[] m : client.received) {
            if (m[0] == Service.DATA && ((m[1] & 0xFF) << 8 | m[2] & 0xFF) == id) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void anEffectsTemplateIsAskedOnceAndItsFramesPlayInOrderToTheEnd() throws Exception {
        server.effect(client.map, 0, 5, 100, 200);
        waitFor(() -> effect(5) != null);
        Node node = effect(5);
        assertEquals(100, node.x);
        assertEquals(200, node.y);
        List<Integer> seen = new ArrayList<>();
        seen.add(node.value);
        long end = System.currentTimeMillis() + 15000;
        while (Effects.elements.contains(node) && System.currentTimeMillis() < end) {
            if (node.value != seen.get(seen.size() - 1)) {
                seen.add(node.value);
            }
            Thread.sleep(1);
        }
        if (node.value != seen.get(seen.size() - 1)) {
            seen.add(node.value);
        }
        // The server's sequence, each frame once, in order; at its last frame the effect ends.
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, 5), seen);
        assertTrue(!Effects.elements.contains(node));
        assertNotNull(Node.getFrameTemplate(5).sprite);
        // A second effect of the type plays from the cached template: no second request.
        server.effect(client.map, 0, 5, 60, 200);
        waitFor(() -> effect(5) != null);
        waitFor(() -> effect(5) == null);
        assertEquals(1, requests(5));
    }

    @Test
    public void aBuiltInEffectFromTheServerPlaysItsOwnTwoFrames() throws Exception {
        // The built-in effects 42 to 46 share one sheet of ten frames, two each: 44 has 4 and 5.
        server.effect(client.map, 0, 44, 70, 200);
        waitFor(() -> effect(44) != null && effect(44).value != 0);
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            seen.add(effect(44).value);
            Thread.sleep(1);
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(4, 5)), seen);
    }

    @Test
    public void aTemplateWhoseFileTheClientHasIsReadFromItAndNotAskedOfTheServer() throws Exception {
        // The template file where the effect's code looks (its name is the tree's decoder's):
        // 8 by 8 frames, the sequence 3, 2, 1.
        java.io.File dir = new java.io.File(new java.io.File(EffectsTest.class.getProtectionDomain().getCodeSource()
                .getLocation().toURI()), "nro");
        java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(new java.io.File(dir,
                unnamed.StringDecoder.decode("470D") + nro.FrameLoopCanvas.scale
                        + unnamed.StringDecoder.decode("471008010D06060B09010F48") + 8
                        + unnamed.StringDecoder.decode("47110F1309"))));
        out.writeShort(8);
        out.writeShort(8);
        out.writeShort(3);
        out.writeShort(3);
        out.writeShort(2);
        out.writeShort(1);
        out.close();
        server.effect(client.map, 0, 8, 90, 200);
        waitFor(() -> Node.getFrameTemplate(8) != null);
        assertArrayEquals(new short[] {3, 2, 1}, Node.getFrameTemplate(8).frameSequence);
        assertEquals(8, Node.getFrameTemplate(8).height);
        Thread.sleep(300);
        assertEquals(0, requests(8));
    }

    @Test
    public void aSkillFromTheServerPlaysItsStagesAndItsFlyingEffectReachesTheMonster() throws Exception {
        Monster monster = Monster.find(101);
        int hp = monster.hp;
        server.skill(client, 0, false, 101);
        waitFor(() -> AnimatedObject.running.size() == 1);
        // The cast sends a flying effect (type 32) at the monster; it plays its effect there.
        waitFor(() -> Codec.flying.size() == 1);
        Codec flight = (Codec) Codec.flying.elementAt(0);
        assertTrue(flight.target == monster);
        waitFor(() -> effect(32) != null);
        assertTrue(flight.isDone);
        assertEquals(monster.cx, effect(32).x);
        assertEquals(monster.cy, effect(32).y);
        // The strike ends the skill: the monster lost the server's amount, the screen shook.
        waitFor(() -> AnimatedObject.running.isEmpty());
        assertEquals(hp - GameServer.SKILL_DAMAGE, monster.hp);
        assertEquals(0, Codec.flying.size());
        // A dash hits at its end and goes on to the strike: the monster loses the amount once.
        Monster other = Monster.find(102);
        int otherHp = other.hp;
        server.skill(client, 1, false, 102);
        waitFor(() -> AnimatedObject.running.size() == 1);
        waitFor(() -> AnimatedObject.running.isEmpty());
        assertEquals(otherHp - GameServer.SKILL_DAMAGE, other.hp);
    }

    @Test
    public void aFlyingEffectOfANineFrameSheetDrawsTheFramesOfItsDirectionsGroup() throws Exception {
        // Nine 4 by 4 frames, frame k grey (k + 1) * 0x111111; direction 2 takes the last group, 6 to 8.
        int[] rgb = new int[4 * 36];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (i / 16 + 1) * 0x111111;
        }
        nro.SpriteSheet sheet = new nro.SpriteSheet(javax.microedition.lcdui.Image.createRGBImage(rgb, 4, 36, false), 4, 4);
        Codec flight = new Codec();
        flight.directionIndex = 2;
        flight.x = flight.y = 8;
        for (flight.frame = 0; flight.frame < 9; flight.frame += 3) {
            javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(16, 16);
            nro.GameGraphics g = new nro.GameGraphics();
            g.graphics = image.getGraphics();
            flight.paint(g, sheet);
            int[] pixel = new int[1];
            image.getRGB(pixel, 0, 1, 8, 8, 1, 1);
            assertEquals((7 + flight.frame / 3) * 0x111111, pixel[0] & 0xFFFFFF);
        }
    }

    @Test
    public void anEffectComingInFromAnEdgeOfTheViewReachesItsPlaceAndPlaysThere() throws Exception {
        server.effect(client.map, 1, 6, 150, 180);
        waitFor(() -> CodeDispatcher.coming.size() == 1);
        Node flying = effect(6);
        // Where it started, as it picked it: a frame may already have moved it.
        Object coming = CodeDispatcher.coming.elementAt(0);
        int startX = (Integer) TestMidlet.field(coming, "startX");
        int startY = (Integer) TestMidlet.field(coming, "startY");
        waitFor(() -> CodeDispatcher.coming.isEmpty());
        assertTrue(!Effects.elements.contains(flying));
        assertArrayEquals(new int[] {150, 180}, new int[] {flying.x, flying.y});
        // It started off the view's left or top edge or beyond its right or bottom one.
        assertTrue(startX == -24 || startY == -24 || startX >= nro.Camera.x + unnamed.MathUtil.width
                || startY >= nro.Camera.y + unnamed.MathUtil.height);
        Node there = effect(6);
        assertNotNull(there);
        assertEquals(150, there.x);
        assertEquals(180, there.y);
    }
}
