/*
 * Shows a timed message box from shared static state. setMessage stores the text, an optional
 * label and a tick count, and raises isActive. Each tick call lowers the count and calls reset
 * when it reaches zero, which hides the box. render picks one of three layouts from withSpinner
 * and label. Every count and offset comes from the config array, which is filled once when the
 * class loads.
 */
package nro;

import unnamed.MathUtil;

public final class   GameConfig {
    private static int timer;
    /**
     * Read by use: index 0 is the step per tick, 1 the pause length, 2 the spinner's upper timer
     * bound, 3 to 12 layout offsets, and 13 the value reset restores.
     */
    private static int[] config;
    public static boolean isActive;
    private static String text;
    private static String label;
    public static boolean withSpinner;

    
    static {
        // This runs before any static method can be called, so render and tick never see a null
        // config.
        GameConfig.initConfig();
    }
    
    public static void render(final GameGraphics target) {
        // While withSpinner is set the box hides once timer exceeds config[2], so with pause() setting
        // timer to 1000 it shows immediately and stays up until reset.
        if (GameConfig.isActive && (!GameConfig.withSpinner || GameConfig.timer <= GameConfig.config[2])) {
            SpriteDrawer.drawPanel(MathUtil.halfWidth - GameConfig.config[3], GameConfig.config[4], GameConfig.config[5], GameConfig.config[6], target);
            if (GameConfig.withSpinner) {
                // The icon sits left of the centred text; a text 80 wide gives halfWidth - 40 -
                // 10.
                MathUtil.drawIndicator(MathUtil.halfWidth - GameFont.normal.getWidth(GameConfig.text) / GameConfig.config[7] - GameConfig.config[4], GameConfig.config[8], target);
                GameFont.normal.drawString(target, GameConfig.text, MathUtil.halfWidth + GameConfig.config[9], GameConfig.config[10], GameConfig.config[7]);
            }
            else if (GameConfig.label != null) {
                GameFont.normal.drawString(target, GameConfig.text, MathUtil.halfWidth, GameConfig.config[11], GameConfig.config[7]);
                GameFont.blue.drawString(target, GameConfig.label, MathUtil.halfWidth, GameConfig.config[12], GameConfig.config[7]);
            }
            else {
                // Text too long for the box scrolls through it (Segmenter).
                Segmenter.paint(target, GameConfig.text, MathUtil.halfWidth - GameConfig.config[3] + GameConfig.config[4], GameConfig.config[10], GameConfig.config[5] - GameConfig.config[4] * GameConfig.config[7], GameFont.normal.getHeight(), GameFont.normal);
            }
        }
    }
    
    private static void initConfig() {
        GameConfig.config = new int[14];
        GameConfig.config[0] = 1;
        GameConfig.config[1] = 1000;
        GameConfig.config[2] = 4990;
        GameConfig.config[3] = 75;
        GameConfig.config[4] = 10;
        GameConfig.config[5] = 150;
        GameConfig.config[6] = 55;
        GameConfig.config[7] = 2;
        GameConfig.config[8] = 38;
        GameConfig.config[9] = 5;
        GameConfig.config[10] = 31;
        GameConfig.config[11] = 23;
        GameConfig.config[12] = 40;
        GameConfig.config[13] = 0;
    }
    
    public static void tick() {
        // A timer of 0 is skipped here, so a message set with count 0 stays up until reset is
        // called. With a step of 1, any positive count lands exactly on 0.
        if (GameConfig.timer > 0) {
            GameConfig.timer -= GameConfig.config[0];
            if (GameConfig.timer == 0) {
                reset();
            }
        }
    }
    
    public static void pause() {
        // Starts a 1000-tick countdown and then sets withSpinner, which selects the
        // single-line layout with its icon.
        setMessage(Text.pauseMessage, null, GameConfig.config[1]);
        GameConfig.withSpinner = (GameConfig.config[0] != 0);
    }
    
    public static void reset() {
        // Because config[13] is 0, all three flags become false and the timer becomes 0, so render
        // draws nothing.
        GameConfig.text = "";
        GameConfig.label = null;
        GameConfig.withSpinner = (GameConfig.config[13] != 0);
        GameConfig.timer = GameConfig.config[13];
        GameConfig.isActive = (GameConfig.config[13] != 0);
    }
    
    public static void setMessage(final String message, final String labelText, final int count) {
        // A null message is ignored and the current box is left as it is.
        if (message != null) {
            GameConfig.isActive = (GameConfig.config[0] != 0);
            GameConfig.text = message;
            GameConfig.label = labelText;
            GameConfig.timer = count;
        }
    }
}
