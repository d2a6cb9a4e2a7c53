package game;

import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * What ui.NameScreen calls once its form has handed the display back to the game canvas: the
 * canvas is set up again the way the code does it after its other native screen
 * (nro.TextBoxListener) and on a screen switch (InputController.start): full screen, and no key
 * left pressed from before the form.
 */
public class AppLog {
    public static void refresh() {
        MathUtil.clearKeyPressed();
        MathUtil.clearKeyHold();
        MathUtil.instance.setFullScreenMode(true);
    }

    // A line of the game's log (a hidden string): written to the console.
    public static void log(String hidden) {
        System.out.println(StringDecoder.decode(hidden));
    }
}
