package nro;

/**
 * The base of FrameAnimator: its delay, its frame and tick counters.
 */
public abstract class SpriteBase {
    /**
     * All fields start at zero, and nothing in this class changes them.
     */
    public int baseDelay;
    public int startFrame;
    public int tickCounter;
    public int tickCount;
    public int phase;
    public int priority;
    public int elapsed;
}
