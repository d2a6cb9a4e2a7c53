/*
 * Holds a labelled entry with two timestamps, rank, flags, bounds, priority and size, where only
 * the labelled constructor sets anything.
 */
package nro;

public final class Config
{

    public Config(String s)
    {
        priority = defaults[0];
        label = s;
        // Priority ends at defaults[1], which is 20 because & binds before ^.
        priority = defaults[1];
    }

    public Config()
    {
    }

    private static void initDefaults()
    {
        defaults = new int[2];
        defaults[0] = 70;
        defaults[1] = 3 & ~3 ^ 0x14;
    }

    private static int defaults[];
    public long timeB;
    public long timeA;
    public int rank;
    public boolean visible;
    public boolean enabled;
    public String label;
    public Frame bounds;
    public int priority;
    public int size;

    static 
    {
        initDefaults();
    }
}
