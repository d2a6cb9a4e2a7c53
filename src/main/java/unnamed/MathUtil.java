package unnamed;

import javax.microedition.lcdui.Graphics;

import game.Tracker;
import nro.FrameLoopCanvas;

/**
 * The main game canvas: the frame loop of FrameLoopCanvas calls update each frame.
 */
public class MathUtil extends FrameLoopCanvas {
    public static MathUtil instance;
    public static MathUtil mainScreen;
    public static Tracker tracker;
    public static int gameTick;

    public MathUtil() {
        instance = this;
        mainScreen = this;
    }

    protected void update() {
        gameTick++;
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    protected void onPointerPressed(int x, int y) {
    }

    protected void onPointerReleased(int x, int y) {
    }

    protected void onPointerDragged(int x, int y) {
    }
}
