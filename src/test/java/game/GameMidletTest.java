package game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.MathUtil;

public class GameMidletTest {

    @Test
    public void startShowsTheCanvasAndRunsItsLoop() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMidlet"});
        long end = System.currentTimeMillis() + 10000;
        while ((MathUtil.instance == null || MathUtil.gameTick < 3) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertSame(MathUtil.instance, Display.getDisplay(GameMidlet.instance).getCurrent());
        assertTrue(MathUtil.gameTick >= 3);
        assertTrue(Engine.getInstance().ticks >= 3);
    }
}
