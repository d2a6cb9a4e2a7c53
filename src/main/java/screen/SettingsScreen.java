/*
 * Edits and saves four game settings kept in BackgroundLoader: two choice indexes and two
 * integers. A static initializer first sets defaults and then overwrites them from a single stored
 * record. The constructor builds a form whose fields start from the current values. loadSettings
 * selects the stored choices and shows the form, and commandAction reads the controls back, writes
 * the record and returns to MathUtil.mainScreen. Every numeric constant comes from the defaults
 * array, which the static block fills before any other code here uses it.
 */
package screen;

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
    private Command saveCommand;
    private Command backCommand;
    private Form settingsForm;
    private static ChoiceGroup choiceGroup1;
    private static ChoiceGroup choiceGroup2;
    private TextField textField1;
    private TextField textField2;
    private static ByteArrayInputStream inputBuffer;
    private static DataInputStream inputStream;
    private static ByteArrayOutputStream saveBuffer;
    private static DataOutputStream outputStream;
    private static RecordStore recordStore;
    /**
     * Filled by initDefaults, and several entries play more than one role. Index 0 is 1:
     * Choice.EXCLUSIVE, the true flag and record ID 1. Index 1 is 2: TextField.NUMERIC, an array
     * size and a choice index. Index 2 is 0, index 3 is the field length 5000, index 4 is 4
     * (Command.OK), index 6 is 7 (Command.EXIT), and indexes 7 and 8 hold the default values 50
     * and 15000.
     */
    private static int[] defaults;

    public final void loadSettings() {
        // Passing true selects the stored index, and in an exclusive group that clears the other
        // entries; a stored index outside the group's range makes setSelectedIndex throw
        // IndexOutOfBoundsException.
        choiceGroup1.setSelectedIndex(BackgroundLoader.firstChoice, defaults[0] != 0);
        choiceGroup2.setSelectedIndex(BackgroundLoader.secondChoice, defaults[0] != 0);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.settingsForm);
    }

    public final void commandAction(Command c2, Displayable d2) {
        if (c2 == this.saveCommand) {
            // With two exclusive entries, the first entry selected gives 0 and anything else gives
            // 1.
            BackgroundLoader.firstChoice = (byte) (choiceGroup1.isSelected(defaults[2]) ? defaults[2] : defaults[0]);
            // Maps whichever of the four entries is selected to its index. With the third entry
            // selected, the checks for 0 and 1 fail and 2 matches; the last entry falls through to
            // 3.
            BackgroundLoader.secondChoice = (byte) (choiceGroup2.isSelected(defaults[2]) ? defaults[2]
                    : choiceGroup2.isSelected(defaults[0]) ? defaults[0]
                    : choiceGroup2.isSelected(defaults[1]) ? defaults[1]
                    : defaults[5]);
            try {
                // parseInt runs inside the try. Empty or non-numeric text throws here, so nothing is
                // stored and the screen goes back as after a failed save.
                BackgroundLoader.firstValue = Integer.parseInt(this.textField1.getString().trim());
                // If only this parse fails, firstValue has already changed in memory even though
                // nothing is written.
                BackgroundLoader.secondValue = Integer.parseInt(this.textField2.getString().trim());
                // record layout: byte, int, int, byte
                saveBuffer = new ByteArrayOutputStream();
                outputStream = new DataOutputStream(saveBuffer);
                outputStream.writeByte(BackgroundLoader.firstChoice);
                outputStream.writeInt(BackgroundLoader.firstValue);
                outputStream.writeInt(BackgroundLoader.secondValue);
                outputStream.writeByte(BackgroundLoader.secondChoice);
                outputStream.flush();
                outputStream.close();
                saveBuffer.flush();
                // The true flag creates the store on the first save.
                recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A3E081A04060E"), defaults[0] != 0);
                byte[] data = saveBuffer.toByteArray();
                saveBuffer.close();
                // The store holds one record: the first save adds it, which gets ID 1 in a new
                // store, and later saves overwrite record 1, the one the static block reads.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, defaults[2], data.length);
                } else {
                    recordStore.setRecord(defaults[0], data, defaults[2], data.length);
                }
                recordStore.closeRecordStore();
            }
            catch (Exception e2) {
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            // Runs after the try, so the message appears whether or not the save succeeded.
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }
        if (c2 == this.backCommand) {
            // Leaves without reading the controls, so edits that were not saved stay only in the
            // form.
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
    }

    public SettingsScreen() {
        this.settingsForm = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
        this.settingsForm.append(StringDecoder.decode("8AF5CC472910060048250115091113"));
        String[] firstLabels = new String[defaults[1]];
        firstLabels[defaults[2]] = StringDecoder.decode("3C1D0B0848403A3F44554B2A38");
        firstLabels[defaults[0]] = StringDecoder.decode("3C1D0B0848311A8ED3E807472F0C1301");
        // The image array holds only nulls, so the entries are text only. The groups are static,
        // so each new instance replaces the groups that loadSettings and commandAction use.
        choiceGroup1 = new ChoiceGroup(null, defaults[0], firstLabels, new Image[defaults[1]]);
        this.settingsForm.append(choiceGroup1);
        // Starts from the value set by the static block and accepts numeric input of up to 5000
        // characters.
        this.textField1 = new TextField(StringDecoder.decode("4D3D3E4B48403F3F52"), String.valueOf(BackgroundLoader.firstValue), defaults[3], defaults[1]);
        this.settingsForm.append(this.textField1);
        this.textField2 = new TextField(StringDecoder.decode("2CB6D7090F4522001A141A064816131A482D4E0A01091E061B4F"), String.valueOf(BackgroundLoader.secondValue), defaults[3], defaults[1]);
        this.settingsForm.append(this.textField2);
        this.settingsForm.append(StringDecoder.decode("8AF5CC473CA6D30C00552686D3C6024F3C1D8FDCEB45B6FF89CEE9473B84C8D257"));
        String[] secondLabels = new String[defaults[4]];
        secondLabels[defaults[2]] = StringDecoder.decode("ACE507473C0D1700");
        secondLabels[defaults[0]] = StringDecoder.decode("2A94D4C40745248ED3F2");
        secondLabels[defaults[1]] = StringDecoder.decode("3C94D4C2064531ACDC1B09");
        secondLabels[defaults[5]] = StringDecoder.decode("3E94D5E6482B1AACC8");
        choiceGroup2 = new ChoiceGroup(null, defaults[0], secondLabels, new Image[defaults[4]]);
        this.settingsForm.append(choiceGroup2);
        // Save has OK type and Back has EXIT type, both with priority 1.
        this.saveCommand = new Command(StringDecoder.decode("24B3DE12"), defaults[4], defaults[0]);
        this.settingsForm.addCommand(this.saveCommand);
        this.backCommand = new Command(StringDecoder.decode("2094D5C011"), defaults[6], defaults[0]);
        this.settingsForm.addCommand(this.backCommand);
        this.settingsForm.setCommandListener(this);
    }

    private static void initDefaults() {
        SettingsScreen.defaults = new int[9];
        SettingsScreen.defaults[0] = 1;
        SettingsScreen.defaults[1] = 2;
        SettingsScreen.defaults[2] = 0;
        SettingsScreen.defaults[3] = 5000;
        SettingsScreen.defaults[4] = 4;
        SettingsScreen.defaults[5] = 3;
        SettingsScreen.defaults[6] = 7;
        SettingsScreen.defaults[7] = 50;
        SettingsScreen.defaults[8] = 15000;
    }

    static {
        initDefaults();
        // Defaults go in first: first choice 0, values 50 and 15000, second choice 1.
        BackgroundLoader.firstChoice = (byte) defaults[2];
        BackgroundLoader.firstValue = defaults[7];
        BackgroundLoader.secondValue = defaults[8];
        BackgroundLoader.secondChoice = defaults[0];
        try {
            // saved values, if any, replace the defaults above
            recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A3E081A04060E"), defaults[0] != 0);
            // On any exception, values read before the failure stay and the rest keep their
            // defaults.
            if (recordStore.getNumRecords() != 0) {
                inputBuffer = new ByteArrayInputStream(recordStore.getRecord(defaults[0]));
                inputStream = new DataInputStream(inputBuffer);
                BackgroundLoader.firstChoice = inputStream.readByte();
                BackgroundLoader.firstValue = inputStream.readInt();
                BackgroundLoader.secondValue = inputStream.readInt();
                BackgroundLoader.secondChoice = inputStream.readByte();
            }
            recordStore.closeRecordStore();
        }
        catch (Exception s2) {
            // empty catch block
        }
    }
}
