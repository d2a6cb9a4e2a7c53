package nro;

import unnamed.MathUtil;

/**
 * The skill bar's slots at the bottom right of the in-game screen: where each slot's icon sits
 * (baseX plus offsetsX, positionsY), and the cooldown running in each slot of the first and the
 * second set of skills.
 */
public final class TimerBar {
    public static final int SLOTS = 5;
    public static AppLog[] firstTimers = new AppLog[SLOTS];
    public static AppLog[] secondTimers = new AppLog[SLOTS];
    /**
     * With 5 slots of 28 px the bar starts 140 px from the right edge, so the last slot's offset
     * of 112 puts it at width - 28.
     */
    public static int baseX = MathUtil.width - SLOTS * 28;
    public static int[] offsetsX = {0, 28, 56, 84, 112};
    public static int[] positionsY = new int[SLOTS];

    static {
        for (int i = 0; i < SLOTS; i++) {
            // Every slot shares one row, 34 px above the soft keys. This needs MathUtil.height and
            // the soft key height set before the class loads.
            positionsY[i] = MathUtil.height - InputController.softKeyHeight - 34;
        }
    }
}
