package nro;

import javax.microedition.lcdui.Image;

public final class Sprite
{

    /**
     * The mode argument replaces the default of 1, and stamp is reset from -1 to 0.
     */
    public Sprite(Image image, byte mode)
    {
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
    public Sprite()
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

    private static int defaults[];
    public int code;
    public Image image;
    public long stamp = -1L;
    public byte mode;

    static 
    {
        initDefaults();
    }
}
