/*
 * Builds the class's shared static data once, when the class loads. The static block first creates
 * a 20-slot int table, then reads slot 19 of it into a constant. It also creates the entries list
 * from a decoded string and loads two images from decoded paths. The instance fields and the other
 * static images are left at their defaults by the code here.
 */
package nro;

import javax.microedition.lcdui.Image;
import unnamed.LimitedVector;
import unnamed.StringDecoder;

/**
 * A scene's images and state: two of its images load with the class, the rest stay unset.
 */
public final class SceneSprites {
    private static Image spriteA;
    private int state;
    private static Image spriteB;
    public static int sceneId;
    private int mode;
    private int index;
    private int[] values;
    private static Image spriteC;
    private static Image spriteD;
    private int offset;
    private int count;
    private static Image spriteE;
    public static int animFrame;
    private int[] buffer;
    private static Image spriteF;
    private int timer;
    private int step;
    private static Image spriteG;
    private int[] slots;
    private static int[] sharedInts;
    private static Image spriteH;
    private int[] indices;
    public static boolean debugMode;
    private int delay;
    private int[] counts;
    private int phase;
    private boolean[] flags;
    private int level;
    private static boolean loaded;
    private static Image spriteI;
    private static int frameDelay;
    private int width;
    private int[] marks;
    public int health;
    private static Image spriteJ;
    private static Image spriteK;
    private int height;
    public static short shortValue;
    private static int pendingCount;
    private static Image spriteL;
    private int[] cells;
    public static LimitedVector entries;
    private static int tableSize;
    private boolean active;
    private static int[] table;
    private int[] rows;
    private static Image spriteM;
    private int[] columns;
    private static Image frameImage;
    private boolean[] visibleFlags;
    private static Image bgImage;
    private static int constValue;

    static {
        initTable();
        entries = new LimitedVector(StringDecoder.decode("1E3729472D03140A0B01"));
        // Copied once at class load, so later writes to table[19] do not change constValue.
        constValue = SceneSprites.table[19];
        // Both images are loaded eagerly, so any cost or failure of the loader occurs during class
        // initialisation rather than at first use.
        spriteE = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10410A113117171C001C025A01050E1C101C5646151C08"));
        spriteC = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10410A113117171C001C025A01050E1C101C5546151C08"));
        spriteA = null;
    }

    // Nothing in the tree gives the table's values; slot 19, the only one read, is 0.
    private static void initTable() {
        // Indices run from 0 to 19, so 19 is the last valid slot; Java zero-fills the new array.
        table = new int[20];
    }
}
