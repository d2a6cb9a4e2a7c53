package unnamed;

/**
 * Holds the helper settings that the forms load and save and the helpers read.
 */
public class BackgroundLoader {
    // The frame time that the loop in FrameLoopCanvas sleeps, in milliseconds.
    public static long delay = 40L;
}
