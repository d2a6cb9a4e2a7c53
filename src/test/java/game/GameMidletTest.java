package game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.MathUtil;

public class GameMidletTest {

    @Test
    public void startShowsTheCanvasAndRunsItsLoop() throws Exception {
        TestMidlet.start();
        assertSame(MathUtil.instance, Display.getDisplay(GameMidlet.instance).getCurrent());
        // The tick is read now, so the wait counts three canvas-loop ticks that run after start,
        // not earlier ones.
        int tick = MathUtil.gameTick;
        assertTrue(TestMidlet.waitTicks(tick, 3) >= tick + 3);
        assertTrue(Engine.getInstance().ticks >= 3);
    }
}
