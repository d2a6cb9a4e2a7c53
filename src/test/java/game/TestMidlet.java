package game;

import org.microemu.app.Headless;

import unnamed.MathUtil;

/**
 * Starts game.GameMidlet the way MicroEmulator does, through its headless runner, on the system
 * class loader so that a test sees the MIDlet's own statics.
 */
public final class TestMidlet {

    public static void start() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMidlet"});
        int tick = waitTicks(0, 3);
        if (tick < 3) {
            throw new IllegalStateException("the canvas loop did not run");
        }
    }

    /** Waits until the canvas loop has run count more frames than from; returns the tick. */
    public static int waitTicks(int from, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while ((MathUtil.instance == null || MathUtil.gameTick < from + count)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return MathUtil.gameTick;
    }
}
