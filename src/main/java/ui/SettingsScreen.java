/*
 * Loads three preferences (a one-byte mode, a name and an integer) from a record store into static
 * fields of BackgroundLoader when the class is initialised, and shows a form to edit them. The
 * static initialiser fills the constant table first and sets defaults. It then replaces the
 * defaults with record 1 if the store has any records. Saving encodes the values in the same order
 * (byte, then UTF string, then int) and adds or replaces that single record, so the reader and the
 * writer must change together.
 */
package ui;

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

/**
 * Settings form; the chosen values are kept in a record store.
 */
public final class SettingsScreen implements CommandListener {

    private Command saveCommand, cancelCommand;
    private static RecordStore store;
    private Form settingsForm;
    private static ByteArrayOutputStream bytesOut;
    private static DataOutputStream dataOut;
    private static DataInputStream dataIn;
    private static ByteArrayInputStream bytesIn;
    private static ChoiceGroup choiceGroup;
    private TextField nameField, countField;
    /**
     * Filled by initSettings, which the static initialiser calls before any other code reads it.
     */
    private static int[] settings;

    static {
        initSettings();
        BackgroundLoader.mode = (byte) settings[2];
        BackgroundLoader.name = StringDecoder.decode("1B001E021A45101D071917");
        BackgroundLoader.value = settings[0];
        try {
            // The create flag is true because settings[0] is 1. Any failure while opening or
            // reading leaves the defaults above in place.
            store = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331B1C140D0C2A0A011C"), settings[0] != 0);
            if (store.getNumRecords() != 0) {
                // Record 1 is the only record this class writes, since the first record added to
                // an empty store gets ID 1.
                bytesIn = new ByteArrayInputStream(store.getRecord(settings[0]));
                dataIn = new DataInputStream(bytesIn);
                BackgroundLoader.mode = dataIn.readByte();
                BackgroundLoader.name = dataIn.readUTF();
                BackgroundLoader.value = dataIn.readInt();
            }
            store.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    // Table of constants used throughout this class.
    private static void initSettings() {
        settings = new int[7];
        settings[0] = 1;
        settings[1] = 2;
        settings[2] = 0;
        settings[3] = 5000;
        settings[4] = 500;
        settings[5] = 4;
        settings[6] = 7;
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // Selecting index 0 gives mode 0, and anything else gives mode 1, so the mode always
            // matches a choice index for showSettings.
            BackgroundLoader.mode = (byte) (choiceGroup.isSelected(settings[2]) ? settings[2] : settings[0]);
            BackgroundLoader.name = nameField.getString().trim();
            try {
                // A non-numeric count throws here and skips the write, but the mode and name set
                // above stay in memory. The screen still switches and the message still shows.
                BackgroundLoader.value = Integer.parseInt(countField.getString().trim());
                bytesOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(bytesOut);
                // write keeps only the low eight bits, which matches readByte in the static
                // initialiser.
                dataOut.write(BackgroundLoader.mode);
                dataOut.writeUTF(BackgroundLoader.name);
                dataOut.writeInt(BackgroundLoader.value);
                dataOut.flush();
                dataOut.close();
                bytesOut.flush();
                store = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331B1C140D0C2A0A011C"), settings[0] != 0);
                byte[] record = bytesOut.toByteArray();
                bytesOut.close();
                // An empty store gets its first record, which becomes ID 1. Otherwise record 1 is
                // overwritten from offset 0.
                if (store.getNumRecords() == 0) {
                    store.addRecord(record, settings[2], record.length);
                } else {
                    store.setRecord(settings[0], record, settings[2], record.length);
                }
                store.closeRecordStore();
            } catch (Exception ex) {
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }

        if (c == cancelCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
    }

    public final void showSettings() {
        // In an exclusive group, passing true selects that single entry. The mode must be 0 or 1.
        choiceGroup.setSelectedIndex(BackgroundLoader.mode, settings[0] != 0);
        Display.getDisplay(GameMidlet.instance).setCurrent(settingsForm);
    }

    public SettingsScreen() {
        settingsForm = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
        settingsForm.append(StringDecoder.decode("8AF5CC473C84C8CA06552DA4DC0B154F2A1A1D14"));
        settingsForm.append(StringDecoder.decode("2B1D8FDDD745B6FE89CEF7471C84C8CA06550DA4DC0B154F0A1A1D14"));
        String[] choices = new String[settings[1]];
        choices[settings[2]] = StringDecoder.decode("3C94D4C21C45318ED2D6");
        choices[settings[0]] = StringDecoder.decode("3C1D0B084831B1C5065518A4C8453A3F");
        // Type 1 is Choice.EXCLUSIVE. The image array holds two nulls, so the entries show text
        // only.
        choiceGroup = new ChoiceGroup(null, settings[0], choices, new Image[settings[1]]);
        settingsForm.append(choiceGroup);
        // Allows up to 5000 characters with constraint 0, which is TextField.ANY.
        nameField = new TextField(StringDecoder.decode("3CB6C40948071D1C1B4F"), BackgroundLoader.name, settings[3], settings[2]);
        settingsForm.append(nameField);
        // Allows up to 500 characters with constraint 2, which is TextField.NUMERIC.
        countField = new TextField(StringDecoder.decode("20254E0507160155"), String.valueOf(BackgroundLoader.value), settings[4], settings[1]);
        settingsForm.append(countField);
        // Command types 4 and 7 are OK and EXIT, and both commands have priority 1.
        saveCommand = new Command(StringDecoder.decode("24B3DE12"), settings[5], settings[0]);
        settingsForm.addCommand(saveCommand);
        cancelCommand = new Command(StringDecoder.decode("2094D5C011"), settings[6], settings[0]);
        settingsForm.addCommand(cancelCommand);
        settingsForm.setCommandListener(this);
    }

}
