package nro;

import javax.microedition.lcdui.Image;

import game.Engine;

/**
 * An image of the image cache (ImageCache), by key: the image, its mode byte (stored before the
 * image's bytes), the second it was last asked for (stamp) and the countdown to the next request
 * to the server while it has none (code).
 */
public final class ImageEntry
{

    /**
     * The mode argument replaces the default of 1, and stamp is reset from -1 to 0.
     */
    public ImageEntry(Image image, byte mode)
    {
        // code and mode are first set from defaults, and the mode argument then overwrites the
        // default mode.
        code = defaults[0];
        this.mode = (byte)defaults[1];
        Engine.prepare();
        this.image = image;
        stamp = 0L;
        this.mode = mode;
    }

    /**
     * Leaves image null and stamp at -1, with code 0 and mode 1.
     */
    public ImageEntry()
    {
        code = defaults[0];
        mode = (byte)defaults[1];
        Engine.prepare();
    }

    private static void initDefaults()
    {
        defaults = new int[2];
        // 2 & ~2 clears the only set bit, so code always starts at 0.
        defaults[0] = 2 & ~2;
        defaults[1] = 1;
    }

    /**
     * Filled by the static block below, which runs before any constructor can read it.
     */
    private static int defaults[];
    public int code;
    public Image image;
    /**
     * -1 marks an entry built without an image. The image constructor sets it to 0.
     */
    public long stamp = -1L;
    public byte mode;

    static 
    {
        initDefaults();
    }
}
