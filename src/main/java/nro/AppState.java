/*
 * Gathers shared mutable state into static fields of one final class with no methods, so every
 * part of the program reads and writes a single copy. Nothing here assigns them: references start
 * null, numbers zero and booleans false until other code sets them.
 */
package nro;

import javax.microedition.lcdui.Image;
import unnamed.LimitedVector;

/**
 * Final and holding only static fields, so any instance would carry no state of its own.
 */
public final class AppState {
    private static int lineIndex;
    private static Image[] imageArray;
    public static int indexB;
    public static int tileCount;
    public static LimitedVector lookupC;
    public static LimitedVector lookupB;
    public static LimitedVector lookupA;
    public static boolean enabled;
    private static Image imageF;
    private static Image imageD;
    public static Image imageE;
    public static Image imageC;
    public static Image imageB;
    private static Image imageA;
    private static Image imageG;
    public static int valueCount;
    public static int cursor;
    private static int pendingCount;
    public static int scrollOffset;
    public static int totalFrames;
    public static int stateCount;
    public static String title;
    public static int selectedIndex;
    private static int hiddenState;
    /**
     * As a byte this holds only -128 to 127; values stored through a cast keep just their low
     * eight bits.
     */
    public static byte checksum;
    public static int lengthLimit;
    public static int keyMask;
    public static String[] labels;
    public static int widthBase;
    public static int heightBase;
    /**
     * Three nested array levels; inner arrays may differ in length, so bounds need checking at
     * each level.
     */
    public static int[][][] tiles;
    public static int timeout;
    private static int[] tableB;
    public static int speedLimit;
    public static int[] codeTable;
    public static int bufferSize;
    public static int depthValue;
    public static int frameIndex;
    public static int[] offsets;
    public static byte modeByte;
    public static int levelCount;
    private static int[] buffer;
    public static int[][] grid;
    public static byte flagByte;
}
