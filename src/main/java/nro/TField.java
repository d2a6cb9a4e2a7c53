package nro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import game.GameMidlet;
import unnamed.GameCanvasView;
import unnamed.MathUtil;

/**
 * A text field drawn on the canvas: it takes the typed keys while it has focus (a clear key
 * deletes the last character), and its command, or a tap on it, opens the phone's native TextBox,
 * whose TextBoxListener puts the text back.
 */
public final class TField implements IActionListener {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public int maxLength = 40;
    // The native TextBox's title and input constraint (TextField.ANY, NUMERIC ...).
    public String title = "";
    public int inputType = TextField.ANY;
    // Set when the native TextBox hands back a text; whoever sends it clears it.
    public boolean dirty;
    public GameCanvasView view = new GameCanvasView(Text.edit, this, 0, null);
    private String text = "";
    private int blink;

    public TField(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        // Longer text is cut to its first maxLength characters. For example, 50 characters with
        // maxLength 40 keep the first 40.
        text = s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void keyPress(int keyCode) {
        // Both 8 and -8 delete one character. Empty text stays empty.
        if (keyCode == 8 || keyCode == -8) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (keyCode >= 32 && keyCode < 0xFFFF && text.length() < maxLength) {
            text += (char) keyCode;
            // A digit typed as text is not also a step or fire key of the screen.
            if (keyCode >= '0' && keyCode <= '9') {
                MathUtil.keyPressed[keyCode - '0'] = false;
            }
        }
    }

    public void update() {
        blink++;
        // A tap on the field while it shows, with no dialog or menu over it.
        if (MathUtil.isTouch && MathUtil.currentDialog == null && !MathUtil.menu.showing
                && MathUtil.pointerReleased && MathUtil.pointerClicked
                && MathUtil.isPointerInRect(x, y, width, height)) {
            // The click is consumed here, so nothing else handles the same tap.
            MathUtil.pointerClicked = false;
            focused = true;
            perform(0, null);
        }
    }

    // Opens the native TextBox with the field's text.
    public void perform(int actionId, Object param) {
        // The TextBox gets the field's own maxLength and input constraint.
        TextBox box = new TextBox(title, text, maxLength, inputType);
        box.addCommand(new Command(Text.ok, Command.OK, 1));
        box.addCommand(new Command(Text.cancel, Command.CANCEL, 1));
        box.setCommandListener(new TextBoxListener(this, box));
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    public void paint(GameGraphics g) {
        g.fillRectWithColor(x, y, width, height, 0xFFFFFF);
        g.setColor(focused ? 0xFF8000 : 0x808080);
        g.drawRect(x, y, width, height);
        String shown = text;
        // Leading characters are dropped until the rest fits 6 pixels inside the width, so the end
        // of the text stays in view.
        while (shown.length() > 0 && GameFont.normal.getWidth(shown) > width - 6) {
            shown = shown.substring(1);
        }
        GameFont.normal.drawString(g, shown, x + 3, y + (height - GameFont.normal.getHeight()) / 2, 0);
        // The caret shows for 10 frames, then hides for 10.
        if (focused && blink / 10 % 2 == 0) {
            int caretX = x + 3 + GameFont.normal.getWidth(shown);
            g.setColor(0);
            g.drawLine(caretX, y + 3, caretX, y + height - 3);
        }
    }

    // The chat box (GameController) sets its length and paints it by these.
    public void setCapacity(int capacity) {
        // Unlike setText, this does not shorten text that is already longer.
        maxLength = capacity;
    }

    public void drawFrame(GameGraphics g) {
        paint(g);
    }
}
