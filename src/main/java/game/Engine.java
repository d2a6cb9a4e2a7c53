package game;

import javax.microedition.lcdui.Display;

/**
 * The engine that the MIDlet starts: it holds the display and the sound switch, and counts the
 * frames that the canvas loop runs.
 */
public class Engine {
    public static Engine instance;
    public Display display;
    public boolean soundOn;
    public long ticks;

    public static Engine getInstance() {
        // Made on first use; getActive returns this same one.
        if (instance == null) {
            instance = new Engine();
        }
        return instance;
    }

    public static Engine getActive() {
        return getInstance();
    }

    public void tick() {
        // Once per frame; a long, so it does not wrap in any run.
        ticks++;
    }

    // Called where an image entry is made; the engine has nothing to set up for it.
    public static void prepare() {
    }
}
