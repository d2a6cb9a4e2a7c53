package unnamed;

import nro.GameFont;
import nro.IActionListener;
import nro.InputController;
import nro.GameGraphics;

/**
 * A soft-key command: its caption, and the listener that gets its action id and parameter when it
 * fires. A command given a place on the screen (x zero or more) is a button tapped there.
 */
public class GameCanvasView {
    public String title;
    public IActionListener listener;
    public int actionId;
    public Object param;
    /**
     * -1 marks a soft-key command; only a placed button has x at zero or more.
     */
    public int x = -1;
    public int y;
    /**
     * The soft-key width as it is when the command is built; a later change there does not reach
     * it.
     */
    public int width = InputController.softKeyWidth;

    public GameCanvasView(String title, IActionListener listener, int actionId, Object param) {
        this.title = title;
        this.listener = listener;
        this.actionId = actionId;
        this.param = param;
    }

    public GameCanvasView(String title, IActionListener listener, int actionId, int x, int y) {
        // A placed button has no parameter, so its listener gets null.
        this(title, listener, actionId, null);
        this.x = x;
        this.y = y;
    }

    public void dispatchEvent() {
        listener.perform(actionId, param);
    }

    // Whether the button was tapped: the pointer was pressed and released inside it.
    public boolean isActive() {
        // A held press (not yet released) does not fire, and neither does a release with no fresh
        // press since.
        return MathUtil.pointerReleased && MathUtil.pointerClicked
                && MathUtil.isPointerInRect(x, y, width, InputController.softKeyHeight);
    }

    // Paints the button at its place (the soft-key bar calls it for a placed command).
    public void paint(GameGraphics g) {
        g.fillRectWithColor(x, y, width, InputController.softKeyHeight, 0xFFFFFF);
        // Centered across the button, 6 pixels below its top.
        GameFont.normal.drawString(g, title, x + width / 2, y + 6, 2);
    }
}
