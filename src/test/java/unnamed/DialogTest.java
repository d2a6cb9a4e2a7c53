package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import game.TestMidlet;
import nro.IActionListener;
import nro.InputController;

/** The message dialog and the base screen's soft keys, through the running canvas. */
public class DialogTest {
    /**
     * This is shared by all the tests. Each test clears it before the keys it counts.
     */
    static final Vector fired = new Vector();
    static InputController screen;

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.start();
        IActionListener l = new IActionListener() {
            public void perform(int actionId, Object param) {
                fired.addElement(new Integer(actionId));
            }
        };
        screen = new InputController();
        // Action ids: 1 for the left key, 2 for the centre key, 3 for the right key.
        screen.left = new GameCanvasView("L", l, 1, null);
        screen.center = new GameCanvasView("C", l, 2, null);
        screen.right = new GameCanvasView("R", l, 3, null);
        screen.start();
    }

    @Test
    public void messageWrapsAndClosesOnItsCommandThenTheScreenTakesKeys() throws Exception {
        MathUtil.showMessage("The settings were saved, and this message is long enough to wrap.");
        TestMidlet.frames();
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        assertTrue(((String[]) TestMidlet.field(MathUtil.confirmDialog, "lines")).length > 1);
        fired.removeAllElements();
        // The dialog has no command on -6, so the key is swallowed: nothing fires and the dialog
        // stays.
        MathUtil.instance.keyPressed(-6); // no command of the dialog: swallowed
        TestMidlet.frames();
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        // -5 is the dialog's command and closes it.
        MathUtil.instance.keyPressed(-5);
        TestMidlet.frames();
        assertNull(MathUtil.currentDialog);
        // With the dialog gone, -6 reaches the screen's left key and fires 1.
        MathUtil.instance.keyPressed(-6);
        TestMidlet.frames();
        assertEquals("[1]", fired.toString());
    }

    @Test
    public void timedMessageClosesItself() throws Exception {
        MathUtil.confirmDialog.showTimed();
        TestMidlet.frames();
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        // A timed message closes within 8 s without a key.
        TestMidlet.waitUntil(8000, 50, () -> MathUtil.currentDialog == null);
        assertNull(MathUtil.currentDialog);
    }

    @Test
    public void softKeyAndTapFireTheScreensCommands() throws Exception {
        fired.removeAllElements();
        MathUtil.instance.keyPressed(-7);
        TestMidlet.frames();
        // A row 10 pixels above the bottom, where the soft keys are. A tap in the middle fires the
        // centre command, a tap at x 5 fires the left one.
        int y = MathUtil.height - 10;
        MathUtil.instance.onPointerPressed(MathUtil.halfWidth, y);
        MathUtil.instance.onPointerReleased(MathUtil.halfWidth, y);
        TestMidlet.frames();
        MathUtil.instance.onPointerPressed(5, y);
        MathUtil.instance.onPointerReleased(5, y);
        TestMidlet.frames();
        assertEquals("[3, 2, 1]", fired.toString());
    }
}
