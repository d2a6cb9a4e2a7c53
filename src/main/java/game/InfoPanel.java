package game;

import java.util.Vector;

import nro.GameFont;
import nro.GameGraphics;

/**
 * The in-game screen's info panel: the last lines of news (chat, notices, what the helpers
 * report), each in its colour, at the top left; a line goes after 150 frames.
 */
public final class InfoPanel {
    private static final int LINES = 5;
    private static final int FRAMES = 150;
    public final Vector texts = new Vector();
    private final Vector fonts = new Vector();
    private final Vector ages = new Vector();

    /**
     * All three methods lock the panel and keep the three vectors in step: index i of each is one
     * line.
     */
    public synchronized void addInfo(String text, int color) {
        // At five lines the oldest goes first.
        if (texts.size() == LINES) {
            remove(0);
        }
        texts.addElement(text);
        fonts.addElement(new GameFont(color));
        ages.addElement(new Integer(0));
    }

    private void remove(int i) {
        texts.removeElementAt(i);
        fonts.removeElementAt(i);
        ages.removeElementAt(i);
    }

    public synchronized void update() {
        // Runs backwards, so a removal does not skip the next line.
        for (int i = texts.size() - 1; i >= 0; i--) {
            int age = ((Integer) ages.elementAt(i)).intValue() + 1;
            // A line shows for 150 frames and goes on the 151st.
            if (age > FRAMES) {
                remove(i);
            } else {
                ages.setElementAt(new Integer(age), i);
            }
        }
    }

    public synchronized void paint(GameGraphics g) {
        int lineHeight = GameFont.normal.getHeight();
        for (int i = 0; i < texts.size(); i++) {
            ((GameFont) fonts.elementAt(i)).drawString(g,
                    (String) texts.elementAt(i), 4, 4 + i * lineHeight, 0);
        }
    }
}
