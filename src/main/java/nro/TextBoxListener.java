package nro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import game.GameMidlet;
import unnamed.MathUtil;

final class TextBoxListener implements CommandListener {
    private static int[] consts = new int[2];
    private final TextBox textBox;
    private TField host;

    private static void initState() {
        consts[0] = 0;
        consts[1] = 1;
    }

    static {
        initState();
    }

    public final void commandAction(Command command, Displayable displayable) {
        // accepted turns to 1 only for the OK command with non-empty text.
        int accepted = consts[0];
        if (command.getLabel().equals(Text.ok)) {
            // The text is applied on OK even when it is empty.
            this.host.setText(this.textBox.getString());
            if (!this.textBox.getString().equals("")) {
                accepted = consts[1];
                this.host.dirty = true;
            }
        }
        FrameLoopCanvas.showStartScreen(GameMidlet.instance);
        // consts[1] is always 1, so full-screen mode and the field's focus are always set true.
        MathUtil.instance.setFullScreenMode(consts[1] != 0);
        this.host.focused = consts[1] != 0;
        // Empty or cancelled input restarts the current screen
        if (accepted == 0) {
            MathUtil.currentScreen.start();
        }
    }

    TextBoxListener(TField host, TextBox textBox) {
        this.host = host;
        this.textBox = textBox;
    }
}
