/*
 * Lets the user pick one of two modes and type a numeric timeout, keeps both in static fields of
 * BackgroundLoader, and saves them as a single record in a record store. The static initializer
 * sets the defaults, mode 0 and timeout 1000, then replaces them from the stored record if one
 * exists. The constructor builds the form from those values, showSettings syncs the choice and
 * shows the form, and commandAction copies the choice back and saves. The record is one byte of
 * mode followed by an eight-byte long of timeout, so reads and writes must keep that order.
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

public final class SettingsMenu
implements CommandListener {
    private static RecordStore recordStore;
    private static ChoiceGroup choiceGroup;
    private static ByteArrayOutputStream outBuffer;
    private Command cmdSave;
    private TextField valueField;
    private static ByteArrayInputStream inBuffer;
    /**
     * Constant table read by index, holding {1, 2, 0, 5000, 4, 7}; the static initializer fills it
     * before the constructor or any other code reads it.
     */
    private static int[] settings;
    private static DataInputStream inStream;
    private Form form;
    private static DataOutputStream outStream;
    private Command cmdBack;

    public final void showSettings() {
        // Selects the option at index mode, which must be 0 or 1 to be a valid index of the
        // two-option group.
        choiceGroup.setSelectedIndex(BackgroundLoader.mode, settings[0] != 0);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
    }

    private static void initSettings() {
        SettingsMenu.settings = new int[6];
        SettingsMenu.settings[0] = 1;
        SettingsMenu.settings[1] = 2;
        // x & ~x is always 0, so slot 2 is zero; it serves as the first index and as the record
        // offset.
        SettingsMenu.settings[2] = 0x22 & (0x22 ^ -1);
        SettingsMenu.settings[3] = 5000;
        SettingsMenu.settings[4] = 4;
        SettingsMenu.settings[5] = 7;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.cmdSave) {
            // Mode becomes 0 when the first option is selected and 1 otherwise; it is set before
            // the try, so it changes in memory even if the save below fails.
            BackgroundLoader.mode = (byte)(SettingsMenu.choiceGroup.isSelected(SettingsMenu.settings[2]) ? SettingsMenu.settings[2] : SettingsMenu.settings[0]);
            try {
                // Empty or non-numeric text throws here, which skips the whole save; the empty
                // catch absorbs it.
                BackgroundLoader.timeout = Long.parseLong(this.valueField.getString().trim());
                SettingsMenu.outBuffer = new ByteArrayOutputStream();
                SettingsMenu.outStream = new DataOutputStream(SettingsMenu.outBuffer);
                SettingsMenu.outStream.writeByte(BackgroundLoader.mode);
                SettingsMenu.outStream.writeLong(BackgroundLoader.timeout);
                SettingsMenu.outStream.flush();
                SettingsMenu.outStream.close();
                SettingsMenu.outBuffer.flush();
                // The true argument creates the store if it does not exist yet.
                SettingsMenu.recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2D0F090B150A2E1A0D121B"), SettingsMenu.settings[0] != 0);
                byte[] array = SettingsMenu.outBuffer.toByteArray();
                SettingsMenu.outBuffer.close();
                // The first save adds the record, which gets ID 1 in a new store; later saves
                // overwrite record 1, the same ID the loader reads.
                if (SettingsMenu.recordStore.getNumRecords() == 0) {
                    SettingsMenu.recordStore.addRecord(array, SettingsMenu.settings[2], array.length);
                } else {
                    SettingsMenu.recordStore.setRecord(SettingsMenu.settings[0], array, SettingsMenu.settings[2], array.length);
                }
                SettingsMenu.recordStore.closeRecordStore();
            }
            catch (Exception exception) {
            }
            // Runs whether or not the save succeeded, so the message appears after a failed parse
            // too.
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }
        if (c == this.cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
    }

    public SettingsMenu() {
        this.form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
        this.form.append(StringDecoder.decode("8AF5CC47ACF5B1CE061D4E2400100B8ED3F600472584C9CA0B553A0EABCF07"));
        this.form.append(StringDecoder.decode("2B1D8FDDD745B6FE89CEF7471D155204091C010C0D0B"));
        String[] labels = new String[SettingsMenu.settings[1]];
        labels[SettingsMenu.settings[2]] = StringDecoder.decode("3C1D0B0848311A8ED3E807472F0C1301483D8FDCFB0C522C001CADCD1D");
        labels[SettingsMenu.settings[0]] = StringDecoder.decode("3C1D0B0848311A8ED3E807472F0C13014821ADDE1145310789CEE70900");
        // Type 1 is Choice.EXCLUSIVE, so one mode option is selected at a time; the array of null
        // images means no icons.
        this.form.append(SettingsMenu.choiceGroup = new ChoiceGroup(null, SettingsMenu.settings[0], labels, new Image[SettingsMenu.settings[1]]));
        // Up to 5000 characters with constraint 2, TextField.NUMERIC; the initial text is the
        // timeout at construction, and showSettings does not refresh it.
        this.form.append(this.valueField = new TextField(StringDecoder.decode("ACE5ADC6060D520C00001786D3E61C4F0594D5C20B450606ABDF1B471B04074F3055030E04091B1C52"), String.valueOf(BackgroundLoader.timeout), SettingsMenu.settings[3], SettingsMenu.settings[1]));
        // Type 4 is Command.OK and type 7, below, is Command.EXIT, both at priority 1.
        this.form.addCommand(this.cmdSave = new Command(StringDecoder.decode("24B3DE12"), SettingsMenu.settings[4], SettingsMenu.settings[0]));
        this.form.addCommand(this.cmdBack = new Command(StringDecoder.decode("2094D5C011"), SettingsMenu.settings[5], SettingsMenu.settings[0]));
        this.form.setCommandListener(this);
    }

    static {
        SettingsMenu.initSettings();
        BackgroundLoader.mode = (byte)SettingsMenu.settings[2];
        BackgroundLoader.timeout = 1000L;
        // Load the saved mode and timeout, if a record exists
        try {
            recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2D0F090B150A2E1A0D121B"), settings[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                // Reads record 1 in the same byte-then-long order that commandAction writes.
                inBuffer = new ByteArrayInputStream(recordStore.getRecord(settings[0]));
                inStream = new DataInputStream(inBuffer);
                BackgroundLoader.mode = inStream.readByte();
                BackgroundLoader.timeout = inStream.readLong();
            }
            recordStore.closeRecordStore();
        }
        catch (Exception exception) {}
    }
}
