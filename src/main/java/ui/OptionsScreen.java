/*
 * Lets the user edit three persisted settings, a choice flag, a text and a number, which are kept
 * in static fields of BackgroundLoader. The static initializer sets defaults, then overwrites them
 * from record 1 of a record store if that store has any records. The constructor builds the form
 * from those values, showSettings syncs the choice and shows the form, and commandAction copies
 * the edits back and rewrites the same record. Loading and saving must keep one field order: byte,
 * UTF string, int.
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

public final class OptionsScreen implements CommandListener {
    private Form optionsForm;
    private static ChoiceGroup choiceGroup;
    private TextField textsField;
    private TextField intervalField;
    private Command backCommand, okCommand;

    private static int[] constants;
    private static RecordStore recordStore;
    private static ByteArrayOutputStream recordOut;
    private static ByteArrayInputStream recordIn;
    public static DataOutputStream dataOut;
    private static DataInputStream dataIn;

    static {
        // Must run first, because every later step, including the default number, reads the
        // constants array.
        initConstants();

        //    loading options

        BackgroundLoader.savedText = StringDecoder.decode("251A0A470A1C5227ABCC0000482D171D07");
        // This default of 6000 stays in place when the store is empty or reading fails.
        BackgroundLoader.savedNumber = constants[7];

        try {
            // The second argument evaluates to true, so the store is created if it does not exist
            // yet.
            recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2D0F0911"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                // Record IDs start at 1, so constants[0] (1) names the single record that
                // commandAction adds or replaces.
                recordIn = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                dataIn = new DataInputStream(recordIn);
                // the record starts with the flag byte written on save
                BackgroundLoader.savedFlag = dataIn.readByte();
                BackgroundLoader.savedText = dataIn.readUTF();
                BackgroundLoader.savedNumber = dataIn.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Stores 0 when the first choice is selected, otherwise 1, so showSettings can use the
            // value as a list index.
            BackgroundLoader.savedFlag = (byte) (
                    (choiceGroup.isSelected(constants[2]) ? constants[2] : constants[0])
            );
            BackgroundLoader.savedText = textsField.getString().trim();
            try {
                // A non-numeric entry throws NumberFormatException here, before anything is saved or
                // the menu is shown; the catch below takes it, and the menu is shown after it.
                BackgroundLoader.savedNumber = Integer.parseInt(
                        intervalField.getString().trim()
                );

                // Record layout, for example with text "ab" and number 6000: 1 flag byte, then 2
                // length bytes plus 2 bytes of text, then a 4-byte int, 9 bytes in all.
                recordOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(recordOut);
                dataOut.writeByte(BackgroundLoader.savedFlag);
                dataOut.writeUTF(BackgroundLoader.savedText);
                dataOut.writeInt(BackgroundLoader.savedNumber);

                // Closing the data stream pushes every written byte into recordOut before
                // toByteArray copies them.
                dataOut.flush();
                dataOut.close();
                recordOut.flush();

                recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2D0F0911"), constants[0] != 0);
                byte[] recordData = recordOut.toByteArray();
                recordOut.close();
                // In an empty store addRecord yields ID 1, so each later save replaces that record
                // through setRecord(1, ...).
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(
                            recordData, constants[2], recordData.length
                    );
                } else {
                    recordStore.setRecord(constants[0],
                            recordData, constants[2], recordData.length
                    );
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }

            // Runs whether or not the save succeeded, so the message appears even after a bad
            // number.
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }

        if (command == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
    }

    public OptionsScreen() {
        optionsForm = new Form(
                StringDecoder.decode("3C1D0786D2DA064F2494D4CA18")
        );
        optionsForm.append(StringDecoder.decode("8AF5CC4729100600483606061C"));
        // Two labels; the image array holds only nulls, so the choices show as text.
        String[] choices = new String[constants[1]];
        choices[constants[2]] = StringDecoder.decode("2B1D0F134826B1DB06124E2489DEEB010F");
        choices[constants[0]] = StringDecoder.decode("2B1D0F1348311A8ED2CA4E200184C9F401");
        // Type 1 is ChoiceGroup.EXCLUSIVE, so exactly one choice can be selected.
        optionsForm.append(choiceGroup = new ChoiceGroup(null, constants[0],
                choices, new Image[constants[1]]
        ));
        optionsForm.append(textsField = new TextField(StringDecoder.decode("2694D5FE0145161A061254"),
                BackgroundLoader.savedText, constants[3], constants[2]));
        optionsForm.append(intervalField = new TextField(StringDecoder.decode("2B1D0F134816131A482D4E0A01091E061B4F"),
                String.valueOf(BackgroundLoader.savedNumber), constants[4], constants[1]));
        // Command types 4 and 7 are Command.OK and Command.EXIT, both with priority 1.
        optionsForm.addCommand(okCommand = new Command(StringDecoder.decode("24B3DE12"), constants[5], constants[0]));
        optionsForm.addCommand(backCommand = new Command(StringDecoder.decode("2094D5C011"), constants[6], constants[0]));
        optionsForm.setCommandListener(this);
    }

    private static void initConstants() {
        // Index map: 0→1, 1→2, 2→0, 3→5000, 4→500, 5→4, 6→7, 7→6000.
        constants = new int[8];
        constants[0] = 1;
        constants[1] = 2;
        constants[5] = 4;
        constants[4] = 500;
        constants[3] = 5000;
        constants[6] = 7;
        constants[2] = 0;
        constants[7] = 6000;
    }

    public final void showSettings() {
        // savedFlag (0 or 1) is used directly as the index, and true selects it.
        choiceGroup.setSelectedIndex(
                BackgroundLoader.savedFlag, (constants[0] != 0)
        );
        Display.getDisplay(GameMidlet.instance).setCurrent(optionsForm);
    }
}
