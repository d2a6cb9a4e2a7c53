/*
 * Keeps the player's speed, difficulty and name in BackgroundLoader's static fields, loads them
 * from a record store when the class is first initialised, and lets the user edit them on a form.
 * The static initializer reads record 1 into those fields. applySettings copies the current values
 * into the form's two exclusive choice groups and shows the form. commandAction writes the edited
 * values to both the static fields and the record, then returns to MathUtil.mainScreen. The record
 * is one speed byte, one difficulty byte, then a writeUTF string, so the reader and the writer
 * must change together.
 */
package settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import game.GameMidlet;

import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class SettingsScreen implements CommandListener {
    private static ChoiceGroup difficultyChoice;
    private static ChoiceGroup speedChoice;
    private Form form;
    private TextField nameField;
    /**
     * Filled by initSettings as [1, 2, 0, 5000, 4, 7]. The 1 serves as true, record id 1,
     * Choice.EXCLUSIVE and command priority; 2 is the option count; 0 is the first index, the
     * write offset and TextField.ANY; 5000 is the name's maximum length; 4 and 7 are the
     * Command.OK and Command.EXIT types.
     */
    private static int[] settings;
    private Command saveCommand;
    private Command cancelCommand;
    private static RecordStore recordStore;
    private static ByteArrayInputStream byteInput;
    private static ByteArrayOutputStream byteBuffer;
    private static DataInputStream input;
    private static DataOutputStream output;

    static {
        // Must run before any settings[] read below, because the array is null until this call.
        initSettings();
        // Both default to index 0 and keep that value if the store is empty or reading fails.
        BackgroundLoader.speed = (byte)SettingsScreen.settings[2];
        BackgroundLoader.difficulty = (byte)SettingsScreen.settings[2];
        BackgroundLoader.userName = StringDecoder.decode("5F435556505D495E504C55565155");
        try {
            // Stored record: speed byte, difficulty byte, user name
            recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A22060B1E27130D08"), SettingsScreen.settings[0] != 0);
            // An empty store keeps the defaults. Otherwise record id 1 is read, which is the id
            // the first addRecord in a new store returns.
            if (recordStore.getNumRecords() != 0) {
                byteInput = new ByteArrayInputStream(recordStore.getRecord(SettingsScreen.settings[0]));
                input = new DataInputStream(SettingsScreen.byteInput);
                BackgroundLoader.speed = input.readByte();
                BackgroundLoader.difficulty = input.readByte();
                BackgroundLoader.userName = input.readUTF();
            }
            // Any exception, such as one from a short or malformed record, skips the rest of the
            // try; fields read before the failure keep their new values.
            recordStore.closeRecordStore();
        }
        catch (final Exception ex) {}
    }

    /**
     * Uses the stored bytes directly as indexes, so only 0 or 1 are valid and other values make
     * setSelectedIndex throw. Relies on the static choice groups set by the constructor.
     */
    public final void applySettings() {
        SettingsScreen.speedChoice.setSelectedIndex(BackgroundLoader.speed, SettingsScreen.settings[0] != 0);
        SettingsScreen.difficultyChoice.setSelectedIndex(BackgroundLoader.difficulty, SettingsScreen.settings[0] != 0);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
    }
    
    /**
     * Each construction replaces the static choice groups, so applySettings and commandAction work
     * on the most recently built form's groups. The image arrays hold nulls, which gives text-only
     * options.
     */
    public SettingsScreen() {
        this.form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
        this.form.append(StringDecoder.decode("8AF5CC4729100600483B0686D2D206"));
        this.form.append(StringDecoder.decode("231C8FDCEB1052010094D4D01C"));
        final String[] speedLabels = new String[SettingsScreen.settings[1]];
        speedLabels[0] = StringDecoder.decode("2B1D8FDDC91C522D89CEF7");
        speedLabels[1] = StringDecoder.decode("2C94D5EC0B0D522C00001786D3E61C");
        this.form.append(SettingsScreen.speedChoice = new ChoiceGroup(null, SettingsScreen.settings[0], speedLabels, new Image[SettingsScreen.settings[1]]));
        this.form.append(StringDecoder.decode("2B1D8FDDD745B6FE89CEF747060D93D5DF01"));
        final String[] difficultyLabels = new String[SettingsScreen.settings[1]];
        difficultyLabels[0] = StringDecoder.decode("3C94D4C21C45318ED2D6");
        difficultyLabels[1] = StringDecoder.decode("21314E2E1C001F");
        this.form.append(SettingsScreen.difficultyChoice = new ChoiceGroup(null, SettingsScreen.settings[0], difficultyLabels, new Image[SettingsScreen.settings[1]]));
        // Prefilled with the loaded name; accepts up to 5000 characters of any input.
        this.form.append(this.nameField = new TextField(StringDecoder.decode("21314E0E1C001F55"), BackgroundLoader.userName, SettingsScreen.settings[3], SettingsScreen.settings[2]));
        this.form.addCommand(this.saveCommand = new Command(StringDecoder.decode("24B3DE12"), SettingsScreen.settings[4], SettingsScreen.settings[0]));
        this.form.addCommand(this.cancelCommand = new Command(StringDecoder.decode("2094D5C011"), SettingsScreen.settings[5], SettingsScreen.settings[0]));
        this.form.setCommandListener(this);
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            // Maps the exclusive selection to 0 or 1. For example, picking the second option makes
            // isSelected(0) false, so speed becomes 1.
            BackgroundLoader.speed = (byte)(SettingsScreen.speedChoice.isSelected(SettingsScreen.settings[2]) ? SettingsScreen.settings[2] : SettingsScreen.settings[0]);
            BackgroundLoader.difficulty = (byte)(SettingsScreen.difficultyChoice.isSelected(SettingsScreen.settings[2]) ? SettingsScreen.settings[2] : SettingsScreen.settings[0]);
            // The in-memory values change before the write, so the session uses them even if
            // saving below fails.
            BackgroundLoader.userName = this.nameField.getString().trim();
            try {
                SettingsScreen.byteBuffer = new ByteArrayOutputStream();
                SettingsScreen.output = new DataOutputStream(SettingsScreen.byteBuffer);
                SettingsScreen.output.writeByte(BackgroundLoader.speed);
                SettingsScreen.output.writeByte(BackgroundLoader.difficulty);
                SettingsScreen.output.writeUTF(BackgroundLoader.userName);
                SettingsScreen.output.flush();
                SettingsScreen.output.close();
                SettingsScreen.byteBuffer.flush();
                SettingsScreen.recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A22060B1E27130D08"), SettingsScreen.settings[0] != 0);
                final byte[] byteArray = SettingsScreen.byteBuffer.toByteArray();
                SettingsScreen.byteBuffer.close();
                // The first save adds a record, which becomes id 1; later saves overwrite id 1
                // with the whole array from offset 0.
                if (SettingsScreen.recordStore.getNumRecords() == 0) {
                    SettingsScreen.recordStore.addRecord(byteArray, SettingsScreen.settings[2], byteArray.length);
                }
                else {
                    SettingsScreen.recordStore.setRecord(SettingsScreen.settings[0], byteArray, SettingsScreen.settings[2], byteArray.length);
                }
                SettingsScreen.recordStore.closeRecordStore();
            }
            catch (final Exception ex) {}
            // Runs after the try, so the return to the main screen and the message happen whether
            // or not the write succeeded.
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }
        // Cancel leaves the static fields and the record unchanged; the form's controls keep any
        // edits until applySettings resets the two choices.
        if (command == this.cancelCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
    }

    /**
     * Called only from the static initializer; see the settings field for what each index means.
     */
    private static void initSettings() {
        (SettingsScreen.settings = new int[6])[0] = 1;
        SettingsScreen.settings[1] = 2;
        SettingsScreen.settings[2] = 0;
        SettingsScreen.settings[3] = 5000;
        SettingsScreen.settings[4] = 4;
        SettingsScreen.settings[5] = 7;
    }
}
