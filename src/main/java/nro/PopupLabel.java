package nro;

import java.util.Vector;

import unnamed.GameCanvasView;
import unnamed.MathUtil;

/**
 * A label on the map (an exit's name): a tap on it, or fire while it is the selected one, fires
 * its command. Up and down move the selection among the labels. The in-game screen
 * updates and paints the labels of its map; a new map clears them.
 */
public final class PopupLabel {
    public static Vector labels = new Vector();
    public String text;
    public int x;
    public int y;
    public GameCanvasView command;
    public boolean enabled;
    public boolean selected;

    public PopupLabel(String text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public static void add(PopupLabel label) {
        labels.addElement(label);
    }

    // The label's box in map coordinates.
    private int width() {
        // 8 pixels of padding, so a text 40 wide gives a box 48 wide.
        return GameFont.normal.getWidth(text) + 8;
    }

    private int height() {
        return GameFont.normal.getHeight() + 4;
    }

    public static void update() {
        // If several labels are marked selected, the last one in the list counts.
        int selected = -1;
        for (int i = 0; i < labels.size(); i++) {
            PopupLabel label = (PopupLabel) labels.elementAt(i);
            if (label.selected) {
                selected = i;
            }
            // The hit box is centered on x but hangs down from y. Subtracting the camera turns map
            // coordinates into screen coordinates for the pointer test.
            if (label.enabled && MathUtil.pointerReleased && MathUtil.pointerClicked
                    && MathUtil.isPointerInRect(label.x - label.width() / 2 - Camera.x, label.y - Camera.y,
                            label.width(), label.height())) {
                // Consuming the click and returning means at most one label fires per update, and
                // no key handling runs that frame.
                MathUtil.pointerClicked = false;
                label.command.dispatchEvent();
                return;
            }
        }
        // Key 2 moves up and key 8 moves down; if both are pressed, up wins.
        int step = MathUtil.keyPressed[2] ? -1 : MathUtil.keyPressed[8] ? 1 : 0;
        if (step != 0 && labels.size() > 0) {
            MathUtil.keyPressed[2] = MathUtil.keyPressed[8] = false;
            // With no selection, down picks the first label and up picks the last. Otherwise the
            // selection wraps: with 3 labels, 0 and step -1 give (0 - 1 + 3) % 3 = 2.
            int next = selected < 0 ? (step > 0 ? 0 : labels.size() - 1)
                    : (selected + step + labels.size()) % labels.size();
            if (selected >= 0) {
                ((PopupLabel) labels.elementAt(selected)).selected = false;
            }
            ((PopupLabel) labels.elementAt(next)).selected = true;
        } else if (MathUtil.keyPressed[5] && selected >= 0) {
            MathUtil.keyPressed[5] = false;
            ((PopupLabel) labels.elementAt(selected)).command.dispatchEvent();
        }
    }

    public void paint(GameGraphics g) {
        g.fillRectWithColor(x - width() / 2, y, width(), height(), selected ? 0xFFFF80 : 0xFFFFFF);
        // The text sits 2 pixels down, centering it in the 4 extra pixels of height.
        GameFont.normal.drawString(g, text, x, y + 2, 2);
    }
}
