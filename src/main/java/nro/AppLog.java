package nro;

import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * A skill's cooldown: millis long from startTime (the time of the use). paintCooldowns draws the seconds left
 * over the skill bar's icons (TimerBar), blank once the skill is ready again.
 */
public final class AppLog {
    public int frame;
    public int baseTime;
    public int millis;
    public short slot;
    public short mode;
    private static int[] constants;
    public TimerGroup group;
    public long value;
    public long startTime;
    public int suffix;
    public short kind;
    public String prefix;
    /**
     * Starts false, because constants[0] is set to 0 before any instance can exist.
     */
    public boolean enabled = AppLog.constants[0] != 0;
    public int scale;

    static {
        initConstants();
    }

    public static void paintCooldowns(GameGraphics g) {
        AppLog[] timers = MathUtil.selectFirst ? TimerBar.firstTimers : TimerBar.secondTimers;
        // Null slots in the timer array are skipped.
        for (int i = constants[0]; i < timers.length; i++) {
            AppLog cooldown;
            if ((cooldown = timers[i]) == null) {
                continue;
            }

            // Time left is the duration minus the time elapsed since startTime; for example, millis 5000
            // and 1200 ms elapsed leaves 3800.
            long remaining = cooldown.millis - (System.currentTimeMillis() - cooldown.startTime);
            String text = "";
            // Expired or exactly finished timers draw an empty string, so their slot stays blank.
            if (remaining > 0L)
                text = "" + remaining / 1000L + StringDecoder.decode("1B");

            GameFont.bold.drawStringBorder(g, text, TimerBar.baseX + TimerBar.offsetsX[i] + constants[4], TimerBar.positionsY[i] + constants[4], constants[5], GameFont.border);
        }
    }

    public final String formatTime() {
        if (millis % constants[1] == 0)
            return String.valueOf(millis / constants[1]);

        int diff = millis % constants[1];
        // For example, 2500 gives "2", the separator, then 5: a remainder divisible by 100 is
        // shown in tenths, otherwise in hundredths.
        return new StringBuffer().append(millis / constants[1]).append(StringDecoder.decode("46")).append(((diff % constants[2]) == 0) ? (diff / constants[2]) : (diff / constants[3])).toString();
    }

    private static void initConstants() {
        (constants = new int[6])[0] = 0;
        constants[1] = 1000;
        constants[2] = 100;
        constants[3] = 10;
        constants[4] = 13;
        constants[5] = 2;
    }
}
