package nro;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's font: the bitmap fonts are not in the tree, so it draws with the MIDP Font in one
 * color. The align of drawString is 0 left, 1 right, 2 center.
 */
public final class GameFont {
    public static GameFont normal = new GameFont(0x000000);
    public static GameFont bold = new GameFont(0xFFFFFF, Font.STYLE_BOLD);
    public static GameFont outlined = new GameFont(0xFFFF00, Font.STYLE_BOLD);
    public static GameFont border = new GameFont(0x000000, Font.STYLE_BOLD);
    // The clan icon chooser's names for them: its title, its rows, the chosen row.
    public static GameFont titleFont = bold;
    public static GameFont normalFont = normal;
    public static GameFont selectedFont = outlined;
    // The colours of a popup's coded lines, and the four fonts of a list's rows.
    public static GameFont black = new GameFont(0x000000);
    public static GameFont green = new GameFont(0x008000);
    public static GameFont yellow = new GameFont(0xC0A000);
    public static GameFont red = new GameFont(0xC00000);
    public static GameFont blue = new GameFont(0x0040C0);
    public static GameFont orange = new GameFont(0xE07000);
    public static GameFont purple = new GameFont(0x8000A0);
    public static GameFont gray = new GameFont(0x707070);
    public static GameFont defaultFont = normal;
    public static GameFont primaryFont = blue;
    public static GameFont secondaryFont = green;
    public static GameFont tertiaryFont = red;

    private final Font font;
    private final int color;

    public GameFont(int color) {
        this(color, Font.STYLE_PLAIN);
    }

    public GameFont(int color, int style) {
        this.color = color;
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, Font.SIZE_SMALL);
    }

    public int getWidth(String s) {
        // The width is divided by ONE into the logical units that GameGraphics takes; with ONE at
        // 1 it is unchanged.
        return font.stringWidth(s) / GameGraphics.ONE;
    }

    public int getHeight() {
        return font.getHeight() / GameGraphics.ONE;
    }

    public void drawString(GameGraphics g, String s, int x, int y, int align) {
        // Any align other than 1 or 2 draws left-aligned. The vertical anchor is always TOP.
        int anchor = align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT;
        g.graphics.setFont(font);
        g.setColor(color);
        // Only the position is scaled by ONE. The font keeps its size.
        g.graphics.drawString(s, x * GameGraphics.ONE, y * GameGraphics.ONE, Graphics.TOP | anchor);
    }

    // Draws s in the outline font one unit round it, then in this font on top.
    public void drawStringBorder(GameGraphics g, String s, int x, int y, int align, GameFont outline) {
        outline.drawString(g, s, x - 1, y, align);
        outline.drawString(g, s, x + 1, y, align);
        outline.drawString(g, s, x, y - 1, align);
        outline.drawString(g, s, x, y + 1, align);
        drawString(g, s, x, y, align);
    }

    // Splits at line breaks, then wraps each line at the spaces so that no line is wider than width.
    public String[] splitToLines(String s, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Because of the <=, text that ends in '\n' gives a final empty line, and an empty string
        // gives one empty line.
        while (start <= s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            String line = "";
            int i = start;
            while (i < end) {
                int space = s.indexOf(' ', i);
                // A space that lies beyond this line's break belongs to a later line, so the word
                // stops at the break.
                int next = space < 0 || space > end ? end : space;
                String word = s.substring(i, next);
                String joined = line.length() == 0 ? word : line + " " + word;
                // A word is never split. A word wider than width goes on a line of its own.
                if (line.length() > 0 && getWidth(joined) > width) {
                    lines.addElement(line);
                    joined = word;
                }
                line = joined;
                // next + 1 skips the space, so two spaces in a row produce an empty word.
                i = next + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
