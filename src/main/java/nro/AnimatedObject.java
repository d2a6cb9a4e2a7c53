package nro;

import java.util.Vector;

/**
 * A thing on the map that plays frame sequences in stages (ChunkProcessor): its place, facing (1
 * right, -1 left), the monsters it acts on, the next stage once its stage has played (-1: none
 * yet) and whether it plays its other sequences. The in-game screen updates and paints the ones
 * that run.
 */
public abstract class AnimatedObject {
    public static Vector running = new Vector();
    public int x;
    public int y;
    public int direction = 1;
    public Monster[] targets;
    public int nextStage = -1;
    public boolean altSequence;
    protected int[] frames;

    protected final void setFrameSequence(int[] frames) {
        this.frames = frames;
    }

    public abstract void update();

    public abstract void paint(GameGraphics g);

    public static void updateAll() {
        // Vector's own methods lock this same object, so other threads cannot add or remove
        // objects during the pass.
        synchronized (running) {
            // Walking from the end means an update that removes its own object from running does
            // not make the loop skip the next one.
            for (int i = running.size() - 1; i >= 0; i--) {
                ((AnimatedObject) running.elementAt(i)).update();
            }
        }
    }

    public static void paintAll(GameGraphics g) {
        synchronized (running) {
            // Paints in list order, so objects added later are drawn over earlier ones.
            for (int i = 0; i < running.size(); i++) {
                ((AnimatedObject) running.elementAt(i)).paint(g);
            }
        }
    }
}
