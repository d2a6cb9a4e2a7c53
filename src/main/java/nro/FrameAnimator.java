package nro;

import javax.microedition.lcdui.Image;
import unnamed.StringDecoder;

public final class FrameAnimator extends SpriteBase
{
    private int baseValue;
    /** Value read from the frame array at the current frame index. */
    private int currentFrame;
    private int stepValue;
    private byte mode;
    private boolean active;
    private int[] offsets;
    private boolean looping;
    private int repeatCount;
    private int frameCount;
    public int playCount;
    private int holdTicks;

    /** Nested keyframe animation arrays. */
    private int[] dataA;
    /** Shared table of engine constants, filled by initTable(). */
    private static int[] config;
    private int[] dataB;
    /**
     * This reads the shared table during construction. It is valid only because the static block
     * fills config when the class loads, before any instance exists, so it always starts true
     * because config[2] is 1.
     */
    private boolean loopEnabled = FrameAnimator.config[2] != 0;
    private int[] dataC;
    private static AnimatorContext context;
    private ChildAnimator[] children;
    public boolean paused;
    private int[] dataD;
    private int frameIndex;
    private boolean triggered;
    private boolean done;
    private int[] dataE;
    private static Image image;
    private int[] dataF;
    private int[] dataG;
    private int[] dataH;
    private int[] dataI;

    public final int getDelay()
    {
        // The delay is baseDelay minus 20 while paused and minus 60 otherwise, so callers may get
        // a negative result for small base delays.
        if (paused)
            return baseDelay - config[30];
        return baseDelay - config[57];
    }

    public final void reset()
    {
        startFrame = config[3];
        startFrame = config[3];
        // After this, startFrame and elapsed are 0, the tick counter is 1 and phase is -3.
        tickCounter = config[2];
        phase = config[56];
        priority = -tickCount;
        elapsed = config[3];
    }

    public final int getCurrentFrame()
    {
        return currentFrame;
    }

    /**
     * Advances the keyframe animation index, wrapping to the start, and caches
     * the value found in the frame array at that index.
     *
     * @param frames the animation's frame array
     */
    public final void advance(int[] frames)
    {
        frameIndex += config[2];
        // This steps by 1 and wraps past the last slot. With 4 frames, index 3 becomes 4, which is
        // greater than 3, so it resets to 0. An empty array fails on the read below.
        if (frameIndex > frames.length - config[2])
            frameIndex = config[3];
        currentFrame = frames[frameIndex];
    }

    /**
     * Sets up the child animators and their offsets. The mode byte selects the
     * initial tick counter; mode 4 resets every child to its offset.
     *
     * @param children the child animators
     * @param offsets the offset table indexed in parallel with children
     * @param mode the starting mode byte
     */
    public final void init(ChildAnimator[] children, int[] offsets, byte mode)
    {
        this.children = children;
        this.offsets = offsets;
        this.mode = mode;
        frameIndex = config[3];
        // The mode checks run in order against 3, 4 and 7. Modes below 3 start the tick counter at
        // 3. Mode 3 sets the trigger flag and starts the counter at 4.
        if (mode < config[5])
            tickCounter = config[5];
        if (mode == config[5])
        {
            triggered = (config[2] != 0);
            tickCounter = config[6];
        }

        if (mode == config[6])
        {
            // offsets must have at least as many entries as children. Each child is advanced with
            // its own offset, 0 and two false flags.
            for (int i = config[3]; i < this.children.length; ++i)
            {
                this.children[i].advanceChild(this.offsets[i], config[3], (config[3] != 0), (config[3] != 0));
            }
        }

        // Mode 7 starts the tick counter at 3, the same as the low modes.
        if (mode == config[9])
        {
            tickCounter = config[5];
        }
    }

    static
    {
        initTable();
        image = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F104114000416001F37070046151C08"));
    }

    /**
     * Initializes the shared config table with the engine constants. Called
     * once in the static block before any animator instances are constructed.
     */
    private static void initTable()
    {
        (config = new int[58])[0] = 0x64;
        config[1] = 0x2;
        config[2] = 1;
        // The expression evaluates to zero: 2 ^ 0x36 is 0x34, and ^ -1 inverts it, so 0x34 & ~0x34
        // leaves no bits. Every config[3] use in this class means 0 or false.
        config[3] = 0x34 & (2 ^ 0x36 ^ -1);
        config[4] = 12;
        config[5] = 3;
        config[6] = 4;
        config[7] = 5;
        config[8] = 0x6;
        config[9] = 0x7;
        config[10] = (0x30 ^ 0x38);
        config[11] = (64 - 54);
        config[12] = 10;
        config[13] = 11;
        config[14] = 17;
        config[15] = 37;
        config[16] = 38;
        config[17] = 39;
        config[18] = 40;
        config[19] = 13;
        config[20] = 14;
        config[21] = 15;
        config[22] = 16;
        config[23] = 34;
        config[24] = 35;
        config[25] = 36;
        config[26] = 23;
        config[27] = 19;
        config[28] = 18;
        config[29] = 21;
        config[30] = 20;
        config[31] = 22;
        config[32] = 24;
        config[33] = 25;
        config[34] = 26;
        config[35] = 28;
        config[36] = 30;
        config[37] = 32;
        config[38] = 27;
        config[39] = 29;
        config[40] = 31;
        config[41] = 33;
        config[42] = -1;
        config[43] = 70;
        config[44] = 101;
        config[45] = 167;
        config[46] = -500;
        config[47] = 58;
        config[48] = 1 ^ 0x40;
        config[49] = 67;
        config[50] = 68;
        config[51] = -15;
        config[52] = 45;
        config[53] = -45;
        config[54] = 102;
        config[55] = 50;
        config[56] = -3;
        config[57] = 60;
    }
}
