package game;

import static game.TestMidlet.client;
import static game.TestMidlet.effect;
import static game.TestMidlet.server;
import static game.TestMidlet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import nro.BodyRenderer;
import nro.Bullet;
import nro.Monster;
import nro.Node;
import nro.PathSolver;
import nro.PathWalker;
import nro.RenderBase;
import nro.GameGraphics;
import server.GameServer;

/** Monsters, a boss and a bullet in the game, through the stand-in. */
public class MonstersTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame(TestMidlet.withMonsters(new GameServer(0).start()));
    }

    @Test
    public void theMapsMonstersAppearMoveAsTheServerSaysAndDieOfThePlayersAttacks() throws Exception {
        // The map's three monsters: 101, 102 and 103.
        assertEquals(3, TileMap.mapEntities.size());
        Monster monster = Monster.find(101);
        assertEquals(200, monster.x);
        assertEquals(216, monster.y);
        assertEquals(10, monster.hp);
        assertTrue(Monster.find(102) instanceof PathSolver);
        // The big one paints its body and its health bar, full until a hit takes its part.
        RenderBase big = (RenderBase) Monster.find(103);
        assertTrue(big instanceof BodyRenderer);
        // progress is checked as the health bar's percent: 100 when full.
        waitFor(() -> big.progress == 100);
        GameGraphics g = new GameGraphics();
        g.graphics = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        big.render(g);
        Service.getInstance().attack(103);
        // Integer percent of 30 health: with a damage of 3, (30 - 3) * 100 / 30 = 90.
        waitFor(() -> big.progress == (30 - GameServer.ATTACK_DAMAGE) * 100 / 30);
        big.render(g);
        server.moveMonster(client.map, 101, 240, 216);
        waitFor(() -> monster.x == 240);
        // Each attack loses the server's amount; the second leaves it dying, and then it is gone.
        Service.getInstance().attack(101);
        waitFor(() -> monster.hp == 10 - GameServer.ATTACK_DAMAGE);
        Service.getInstance().attack(101);
        // After two hits, 10 - 2 * damage is left.
        waitFor(() -> monster.hp == 10 - 2 * GameServer.ATTACK_DAMAGE);
        waitFor(() -> Monster.find(101) == null);
        // Status 0 once it is gone.
        assertEquals(0, monster.status);
        assertNull(client.map.monster(101));
        // A monster that the server takes away leaves at once.
        server.removeMonster(client.map, 102);
        // 101 died and 102 was taken away, so only 103 is left.
        waitFor(() -> TileMap.mapEntities.size() == 1);
    }

    @Test
    public void aBossRunsItsSweepAndItsFlightAtThePlayerAndHitsIt() throws Exception {
        Player me = Player.local();
        server.bossComes(client.map, 900, "boss", 150, 216);
        waitFor(() -> Player.find(900) instanceof PathWalker);
        Player boss = Player.find(900);
        int hp = me.hp;
        // The sweep: a row of effects (103) from the boss toward the player; at the player, a hit.
        server.bossActs(client.map, 900, 0, me.x, me.y, new GameServer.Client[] {client}, new int[] {5});
        waitFor(() -> me.hp == hp - 5);
        assertNotNull(effect(103));
        // The sweep leaves the boss where it stood.
        assertEquals(150, boss.x);
        // The flight: it rises, flies to the player and hits it, and stands there.
        server.bossActs(client.map, 900, 1, 0, 0, new GameServer.Client[] {client}, new int[] {9});
        // 14 = 5 from the sweep + 9 from the flight.
        waitFor(() -> me.hp == hp - 14);
        assertEquals(me.x, boss.x);
        assertEquals(me.y, boss.y);
    }

    @Test
    public void aBulletFliesItsPathAndHitsThePlayerAtItsEnd() throws Exception {
        Player me = Player.local();
        // Each step is {dx, dy, effect} from the start at me.x + 60. The last, (30, -15) with
        // effect 13, is where the hit shows: me.x + 90, me.y - 15.
        server.bullet(client.map, 1, new int[][] {{0, 0, 12}, {10, -5, 12}, {20, -10, 12}, {30, -15, 13}},
                me.x + 60, me.y, client);
        waitFor(() -> Bullet.bullets.size() == 1);
        Bullet bullet = (Bullet) Bullet.bullets.elementAt(0);
        assertSame(me, bullet.target);
        waitFor(() -> effect(13) != null);
        Node hit = effect(13);
        assertSame(me, hit.owner);
        assertEquals(me.x + 90, hit.x);
        assertEquals(me.y - 15, hit.y);
        // No effect 12 of the earlier steps is left once the hit shows.
        assertNull(effect(12));
        // It flies its path twice, then it is gone.
        waitFor(() -> Bullet.bullets.isEmpty());
    }

    @Test
    public void aMonsterShowsInTheViewAndComesAtThePlayerOneReachAwayOrFightsFromWhereItStands() throws Exception {
        Player me = Player.local();
        Monster walker = new Monster(501, (short) 40, (short) 216, 5, 5, 2);
        PathSolver leaper = new PathSolver(502, (short) 40, (short) 216, 5, 5, 2);
        Monster far = new Monster(503, (short) 600, (short) 216, 5, 5, 2);
        // At x 40 it is in the view, at 600 it is not.
        assertTrue(walker.isShown());
        assertFalse(far.isShown());
        // Close to the player: the monster picks the place one reach beside it and walks there;
        // the leaping kind stands there at once. Far away: it fights from where it stands.
        walker.applyState(me);
        leaper.applyState(me);
        far.applyState(me);
        assertEquals(0, walker.actionState);
        assertEquals(60, walker.x);
        // The leaper stands one reach, 24 pixels, beside the player at once.
        assertEquals(me.x + 24, leaper.x);
        assertEquals(1, far.actionState);
        assertEquals(620, far.x);
        for (int i = 0; i < 5; i++) {
            walker.update();
        }
        // Five updates take the walker from 60 to its spot one reach beside the player.
        assertEquals(me.x + 24, walker.x);
    }
}
