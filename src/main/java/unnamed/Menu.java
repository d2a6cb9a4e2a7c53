package unnamed;

import java.util.Vector;

import nro.GameFont;
import nro.GameGraphics;
import nro.SpriteDrawer;

/**
 * The in-canvas menu (MathUtil.menu): a list of commands drawn over the current screen. Up and down
 * move the choice, fire or the left soft key chooses, the right soft key closes; a tap on an entry
 * chooses it, a tap outside closes. Choosing closes the menu and fires the entry's command.
 */
public class Menu {
    public boolean showing;
    private Vector commands;
    private int selected;
    private int scroll;
    private int x;
    private int y;
    private int w;
    private int rowHeight;
    private int rows;

    // The canvas's menu (MathUtil.menu), as MovingEntity reaches it.
    public static Menu getInstance() {
        return MathUtil.menu;
    }

    public void hide() {
        showing = false;
    }

    public void open(Vector commands) {
        this.commands = commands;
        selected = 0;
        scroll = 0;
        // Cleared so that the press which opened the menu does not also choose in it.
        MathUtil.clearKeyPressed();
        showing = true;
    }

    // Places the box: centered, above the soft-key bar, as many rows as fit.
    private void layout() {
        // A row is the font's height plus 6.
        rowHeight = GameFont.normal.getHeight() + 6;
        // Keeps 60 pixels for the soft-key bar and margins; a height of 320 with 20-pixel rows
        // gives 13 rows.
        int room = (MathUtil.height - 60) / rowHeight;
        rows = Math.min(commands.size(), room);
        w = MathUtil.width - 20;
        x = 10;
        // The box is rows * rowHeight + 16 tall (8 above and below), centered in the height less
        // 30.
        y = (MathUtil.height - 30 - rows * rowHeight - 16) / 2;
        // Scrolls only as far as needed to keep the choice in view.
        if (selected < scroll) {
            scroll = selected;
        }
        if (selected >= scroll + rows) {
            scroll = selected - rows + 1;
        }
    }

    public void update() {
        layout();
        int n = commands.size();
        int chosen = -1;
        // Read and cleared under the lock that keyPressed sets them under, so that a key
        // pressed meanwhile waits for the next frame and is not lost in the clear.
        synchronized (MathUtil.keyPressed) {
            if (MathUtil.keyPressed[2]) {
                // Adding n before the modulo wraps from entry 0 to the last instead of going
                // negative.
                selected = (selected + n - 1) % n;
            }
            if (MathUtil.keyPressed[8]) {
                selected = (selected + 1) % n;
            }
            if (MathUtil.keyPressed[5] || MathUtil.keyPressed[12]) {
                chosen = selected;
            }
            if (MathUtil.keyPressed[13]) {
                // Closing does not cancel a choice made this frame: chosen still fires below.
                showing = false;
            }
            MathUtil.clearKeyPressed();
        }
        // Needs both a press and a release; clearing pointerClicked keeps the tap from firing
        // twice.
        if (MathUtil.pointerClicked && MathUtil.pointerReleased) {
            MathUtil.pointerClicked = false;
            // Height less 1, because isPointerInRect counts the bottom edge, which would give a
            // row past the last.
            if (MathUtil.isPointerInRect(x, y + 8, w, rows * rowHeight - 1)) {
                // With rows 20 high, a tap 45 pixels below y picks row (45 - 8) / 20 = 1, plus
                // scroll.
                chosen = scroll + (MathUtil.pointerY - y - 8) / rowHeight;
            } else {
                showing = false;
            }
        }
        if (chosen >= 0 && chosen < n) {
            // Hidden before dispatch, so a command that opens another menu leaves that one
            // showing.
            showing = false;
            ((GameCanvasView) commands.elementAt(chosen)).dispatchEvent();
        }
    }

    public void paint(GameGraphics g) {
        layout();
        // Drawn in screen coordinates, whatever translation or clip the screen left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MathUtil.width, MathUtil.height);
        SpriteDrawer.drawFrame(x, y, w, rows * rowHeight + 16, g);
        for (int i = 0; i < rows; i++) {
            int top = y + 8 + i * rowHeight;
            if (scroll + i == selected) {
                g.fillRectWithColor(x + 6, top, w - 12, rowHeight, 0xFFCC66);
            }
            GameCanvasView command = (GameCanvasView) commands.elementAt(scroll + i);
            GameFont.normal.drawString(g, command.title, MathUtil.halfWidth, top + 3, 2);
        }
    }
}
