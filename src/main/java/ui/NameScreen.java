/*
 * Lets the user edit and keep one text value held in BackgroundLoader.savedText. The static
 * initializer runs before any instance exists, so it first sets a default, then replaces it with
 * the string stored in record 1 of a record store. The constructor builds a form whose text field
 * starts with that value. Save trims the field, writes it back to the same record, returns to the
 * main screen and shows a message. Back returns without saving, and Clear empties the field. The
 * static stream and store fields are shared by loading and saving.
 */
package ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import game.GameMidlet;
import game.AppLog;

import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class NameScreen implements CommandListener {

    public Form form;
    private TextField nameField;
    private Command saveCommand;
    private Command clearCommand;
    private Command backCommand;
    private static RecordStore store;
    private static ByteArrayOutputStream outputBuffer;
    private static DataOutputStream dataOut;
    private static ByteArrayInputStream inputBuffer;
    private static DataInputStream dataIn;
    /**
     * Holds the size, offset, command-type and record-id numbers used below; initSlots fills it.
     */
    private static int slots[];

    static {
        // Must run first, because the store call and the record id below read slots.
        initSlots();
        BackgroundLoader.savedText = StringDecoder.decode("220000555216045D461B09080B171D010F1F1B0946061D0252445B525A5F424358595E");
        try {
            // slots[3] is 1, so the store is created if absent, and record 1 is the one read.
            store = RecordStore.openRecordStore(StringDecoder.decode("241C1D133736171D1E101C"), slots[3] != 0);
            // On a first run the store is empty, so the default text stays.
            if (store.getNumRecords() != 0) {
                inputBuffer = new ByteArrayInputStream(store.getRecord(slots[3]));
                dataIn = new DataInputStream(inputBuffer);
                BackgroundLoader.savedText = dataIn.readUTF();
            }
            store.closeRecordStore();
        } catch (Exception exception) {
            // Keep the default text if the store can't be read.
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // Trimmed before saving, so spaces around the text are never stored.
            BackgroundLoader.savedText = nameField.getString().trim();
            try {
                // writeUTF writes a two-byte length and then the text, which matches the readUTF
                // call at load.
                outputBuffer = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(outputBuffer);
                dataOut.writeUTF(BackgroundLoader.savedText);
                dataOut.flush();
                dataOut.close();
                outputBuffer.flush();
                store = RecordStore.openRecordStore(StringDecoder.decode("241C1D133736171D1E101C"), slots[3] != 0);
                byte b[] = outputBuffer.toByteArray();
                outputBuffer.close();
                // The first save adds the record; later saves overwrite record 1 from offset
                // slots[1], which is 0.
                if (store.getNumRecords() == 0) {
                    store.addRecord(b, slots[1], b.length);
                } else {
                    store.setRecord(slots[3], b, slots[1], b.length);
                }
                store.closeRecordStore();
            } catch (Exception exception) {
                // Saving is best effort.
            }
            // Runs even if the store write failed.
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            AppLog.refresh();
            MathUtil.showMessage(StringDecoder.decode("ACE58FDCFD0C522638551A0FABC51C074816ADD306025E4F1E00074704A6C0010F551A0F07A6D31B48120F0A0D45B6FE89CEED47100AB1CE48118FDCC7451E0689CEE912"));
        }
        if (command == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
        if (command == clearCommand) {
            nameField.setString("");
        }
    }

    private static void initSlots() {
        slots = new int[5];
        slots[0] = 5000;
        // 6 & ~6 is 0; it is used as the text field constraint and as the byte offset.
        slots[1] = 6 & ~6;
        slots[2] = 4;
        slots[3] = 1;
        slots[4] = 2;
    }

    public NameScreen() {
        form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
        
        // Accepts up to 5000 characters.
        nameField = new TextField(StringDecoder.decode("21254E342D37242A3A4F"), BackgroundLoader.savedText, slots[0], slots[1]);
        form.append(nameField);
        
        // Type 4 is Command.OK and type 2 is Command.BACK; every command has priority 1.
        saveCommand = new Command(StringDecoder.decode("24B3DE12"), slots[2], slots[3]);
        form.addCommand(saveCommand);
        
        clearCommand = new Command(StringDecoder.decode("30B6DD06"), slots[4], slots[3]);
        form.addCommand(clearCommand);

        backCommand = new Command(StringDecoder.decode("3C1D01A4C911"), slots[4], slots[3]);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

}
