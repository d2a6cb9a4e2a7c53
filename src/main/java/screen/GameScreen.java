/*
 * Shows one title line in the centre of a black full-screen canvas. activate() saves
 * BackgroundLoader.delay, sets it to 100 and makes this screen current. A key press restores the
 * saved delay, records the key time and switches to MathUtil.mainScreen. Drawing values come from
 * a static table filled once when the class loads.
 */
package screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import game.GameMidlet;
import nro.FrameLoopCanvas;

import unnamed.BackgroundLoader;
import unnamed.MathUtil;

public final class GameScreen extends Canvas {
    // 0: full screen flag, 1: background colour, 2: text colour, 3: centering divisor, 4: text anchor
    private static int[]    settings;
    private String          title;
    /**
     * Holds the delay from the last activate(); it stays 0 until then, so a key press before
     * activate() sets the delay to 0.
     */
    private long            savedDelay;
    
    static {
        // Must run before any constructor, because the constructor reads settings[0].
        initSettings();
    }
    
    // Any key restores the previous delay and returns to the main screen
    protected final void keyPressed(final int keyCode) {
        MathUtil.lastKeyTime = System.currentTimeMillis();
        BackgroundLoader.delay = this.savedDelay;
        Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
    }
    
    protected final void keyReleased(final int keyCode) {
    }
    
    public GameScreen(final String title) {
        this.title = title;
        this.setFullScreenMode(GameScreen.settings[0] != 0);
    }
    
    @Override
    protected final void paint(final Graphics graphics) {
        graphics.setColor(GameScreen.settings[1], GameScreen.settings[1], GameScreen.settings[1]);
        // Covers the whole scaled area from (0, 0), since settings[1] is 0.
        graphics.fillRect(GameScreen.settings[1], GameScreen.settings[1], MathUtil.width * FrameLoopCanvas.scale, MathUtil.height * FrameLoopCanvas.scale);
        graphics.setColor(GameScreen.settings[2], GameScreen.settings[2], GameScreen.settings[2]);
        // With settings[3] at 2 this is the scaled centre point, e.g. width 120 and factor 2 give
        // x = 240 / 2 = 120; anchor 65 is HCENTER|BASELINE.
        graphics.drawString(this.title, MathUtil.width * FrameLoopCanvas.scale / GameScreen.settings[3], MathUtil.height * FrameLoopCanvas.scale / GameScreen.settings[3], GameScreen.settings[4]);
    }
    
    public final void activate() {
        this.savedDelay = BackgroundLoader.delay;
        // Stays in force only while this screen is shown; keyPressed puts the saved value back.
        BackgroundLoader.delay = 100L;
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }
    
    private static void initSettings() {
        (GameScreen.settings = new int[5])[0] = 1;
        GameScreen.settings[1] = 0;
        GameScreen.settings[2] = 255;
        // Evaluates to 2, the divisor that puts the text at the centre.
        GameScreen.settings[3] = (0x2 | 0x0);
        GameScreen.settings[4] = Graphics.HCENTER | Graphics.BASELINE;
    }
    
    protected final void keyRepeated(final int keyCode) {
    }
}
