package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameMidlet;
import game.TestMidlet;
import nro.IActionListener;

/** The helper forms and the power-save screen, opened from the canvas menu of the running MIDlet. */
public class FormsTest {

    @BeforeClass
    public static void start() throws Exception {
        // Record stores of this run's own, so the forms start from their defaults.
        TestMidlet.ownStores("forms");
        TestMidlet.start();
        // The splash's connect fails (no server here) and says so; that message goes first, so
        // that no dialog comes over the menu in the middle of a test.
        TestMidlet.waitUntil(10000, 20, () -> MathUtil.currentDialog != null);
        // The failed-connect message is closed so that the menu tests start with no dialog.
        MathUtil.closeDialog();
    }

    static Displayable current() {
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    // The Menu soft key's command (the splash's, or the login screen menu's Menu entry), down to
    // the entry, fire.
    static Displayable open(int entry) throws Exception {
        // Opens the menu the way its soft key does.
        ui.FormMenu.command.dispatchEvent();
        TestMidlet.frames();
        assertTrue(MathUtil.menu.showing);
        // Each -2 moves one entry down, starting from entry 0.
        for (int i = 0; i < entry; i++) {
            MathUtil.instance.keyPressed(-2);
            TestMidlet.frames();
        }
        MathUtil.instance.keyPressed(-5);
        TestMidlet.frames();
        return current();
    }

    // Fires the form's command held in the named field of its listener, as its soft key does.
    static void fire(String command) throws Exception {
        Displayable d = current();
        // getCommandListener is not public on Displayable, so it is reached by reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommandListener");
        m.setAccessible(true);
        CommandListener listener = (CommandListener) m.invoke(d);
        // The command object is read from the listener's named field, so this fires exactly the
        // command the form itself uses.
        listener.commandAction((Command) TestMidlet.field(listener, command), d);
        TestMidlet.frames();
    }

    @Test
    public void formSavesToItsStoreAndItsValuesComeBackAfterARestart() throws Exception {
        Form form = (Form) open(7); // screen.SettingsScreen
        ChoiceGroup first = (ChoiceGroup) form.get(1);
        TextField a = (TextField) form.get(2);
        TextField b = (TextField) form.get(3);
        ChoiceGroup second = (ChoiceGroup) form.get(5);
        // These are the defaults of a fresh store.
        assertEquals("0 50 15000 1", first.getSelectedIndex() + " " + a.getString() + " "
                + b.getString() + " " + second.getSelectedIndex());
        first.setSelectedIndex(1, true);
        a.setString("70");
        b.setString("16000");
        second.setSelectedIndex(3, true); // the four-way choice's last entry
        fire("saveCommand");
        // A save returns to the canvas and shows the confirmation dialog.
        assertSame(MathUtil.instance, current());
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        MathUtil.closeDialog();
        Form options = (Form) open(8); // screens.OptionsScreen: its music choice and effects volume
        ((ChoiceGroup) options.get(4)).setSelectedIndex(1, true);
        ((TextField) options.get(5)).setString("70");
        fire("okCommand");
        MathUtil.closeDialog();
        // Reopening the form must show the saved music choice.
        assertEquals(1, ((ChoiceGroup) ((Form) open(8)).get(4)).getSelectedIndex());
        fire("backCommand");

        // A restart: the program's classes loaded afresh, the record stores kept.
        ClassLoader fresh = TestMidlet.restartedClasses();
        // Initialising these two classes in the fresh loader is what fills BackgroundLoader's
        // fields, which the checks below read.
        Class.forName("screen.SettingsScreen", true, fresh);
        Class.forName("screens.OptionsScreen", true, fresh);
        Class loader = fresh.loadClass("unnamed.BackgroundLoader");
        assertNotSame(BackgroundLoader.class, loader);
        // These are the values set before the save: choice 1, 70, 16000 and choice 3.
        assertEquals("1 70 16000 3", loader.getField("firstChoice").get(null) + " "
                + loader.getField("firstValue").get(null) + " " + loader.getField("secondValue").get(null)
                + " " + loader.getField("secondChoice").get(null));
        assertEquals("1 70", loader.getField("musicEnabled").get(null) + " " + loader.getField("sfxVolume").get(null));
    }

    @Test
    public void aFormWhoseNumberFieldIsEmptyGoesBackAsAFailedSaveDoes() throws Exception {
        // Each form's menu entry, the item of its (first) number field and its save command.
        Object[][] forms = {{1, 4, "saveCommand"}, {2, 2, "saveCommand"}, {3, 2, "saveCommand"}, {4, 3, "okCommand"},
            {6, 3, "cmdSave"}, {7, 2, "saveCommand"}, {8, 2, "okCommand"}, {9, 5, "okCommand"}};
        for (Object[] f : forms) {
            ((TextField) ((Form) open((Integer) f[0])).get((Integer) f[1])).setString("");
            fire((String) f[2]);
            // Each form must land back on the canvas. The dialog is closed each round, so the next
            // open starts clean.
            assertSame(MathUtil.instance, current());
            MathUtil.closeDialog();
        }
    }

    @Test
    public void nameScreenClearsInPlaceBacksWithoutSavingAndSaves() throws Exception {
        TextField field = (TextField) ((Form) open(5)).get(0);
        String saved = BackgroundLoader.savedText;
        field.setString("abc");
        // Clear empties the field in place, and the form stays open.
        fire("clearCommand");
        assertEquals("", field.getString());
        field.setString("abc");
        fire("backCommand");
        assertSame(MathUtil.instance, current());
        // Going back must not save the typed text.
        assertEquals(saved, BackgroundLoader.savedText);
        field = (TextField) ((Form) open(5)).get(0);
        assertEquals(saved, field.getString());
        field.setString("abc");
        fire("saveCommand");
        assertEquals("abc", BackgroundLoader.savedText);
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        MathUtil.closeDialog();
    }

    @Test
    public void powerSaveSlowsTheLoopUntilAKeyThenRestoresIt() throws Exception {
        // The delay is kept so it can be compared after the key is pressed.
        long delay = BackgroundLoader.delay;
        Displayable shown = open(13);
        assertTrue(shown instanceof screen.GameScreen);
        // Power-save sets the loop delay to 100.
        assertEquals(100L, BackgroundLoader.delay);
        // Canvas.keyPressed is protected, so it is called by reflection.
        Method key = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        key.setAccessible(true);
        key.invoke(shown, new Integer(-5));
        TestMidlet.frames();
        assertEquals(delay, BackgroundLoader.delay);
        assertSame(MathUtil.instance, current());
    }

    @Test
    public void menuTapChoosesTheEntryAndRightSoftKeyClosesWithoutChoosing() throws Exception {
        final Vector fired = new Vector();
        IActionListener l = new IActionListener() {
            public void perform(int actionId, Object param) {
                fired.addElement(new Integer(actionId));
            }
        };
        Vector entries = new Vector();
        for (int i = 0; i < 3; i++) {
            entries.addElement(new GameCanvasView("E" + i, l, i, null));
        }
        MathUtil.menu.open(entries);
        TestMidlet.frames();
        // For example, a height of 330 gives y 150. The tap lands on the middle entry, so only
        // action 1 may fire.
        int y = (MathUtil.height - 30) / 2; // the middle of the box
        MathUtil.instance.onPointerPressed(MathUtil.halfWidth, y);
        MathUtil.instance.onPointerReleased(MathUtil.halfWidth, y);
        TestMidlet.frames();
        assertFalse(MathUtil.menu.showing);
        MathUtil.menu.open(entries);
        // The right soft key closes the reopened menu without firing anything, so the list stays
        // [1].
        MathUtil.instance.keyPressed(-7);
        TestMidlet.frames();
        assertFalse(MathUtil.menu.showing);
        assertEquals("[1]", fired.toString());
    }
}
