/*
 * Keeps a three-way mode and three integer values in static fields of BackgroundLoader. When the
 * class initializes, it sets defaults (mode 0, each value 1000) and then loads the four values
 * from record 1 of a record store if the store holds any record. The constructor builds a form
 * with an exclusive choice and three numeric fields that show the current values. restoreSelection
 * marks the stored mode and displays the form, and commandAction either saves and returns to the
 * main screen or only returns.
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

public final class ThreeValueScreen implements CommandListener {
    private Form settingsForm;

    /**
     * Static, so constructing another instance replaces the group that commandAction and
     * restoreSelection read.
     */
    private static ChoiceGroup choiceGroup;
    private static DataOutputStream dataOut;
    private static ByteArrayOutputStream byteOut;
    private static ByteArrayInputStream byteIn;
    private static DataInputStream dataIn;

    private static RecordStore store;
    /**
     * The static initializer fills this before any constructor runs, so the constructor can index
     * it. Index 0 holds 1, which serves as the choice type, command priority, record id and create
     * flag.
     */
    private static int[] intSettings;

    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;

    private Command saveCommand;
    private Command cancelCommand;

    public ThreeValueScreen() {

        settingsForm = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));

        settingsForm.append(
                StringDecoder.decode("8AF5CC472A10140948B1FE86D2C8074F3B004E370084C9CA")
        );

        // Three labels go at indices 0, 1 and 2, and the index the user selects becomes the saved
        // mode.
        String[] choiceLabels = new String[intSettings[1]];
        choiceLabels[intSettings[2]] = StringDecoder.decode("3C94D4C81C");
        choiceLabels[intSettings[0]] = StringDecoder.decode("3C1D0B0848261A8ED3FC4E3489DEE3");
        choiceLabels[intSettings[3]] = StringDecoder.decode("3C1D0B0848311A8ED3E807472F0C1301");

        // Type 1 is Choice.EXCLUSIVE, so one entry is selected at a time; the image array holds
        // only nulls, so entries have no icons.
        choiceGroup = new ChoiceGroup(
                null,
                intSettings[0],
                choiceLabels,
                new Image[intSettings[1]]
        );

        settingsForm.append(choiceGroup);

        // Each field accepts up to 500 digits and starts with the value BackgroundLoader currently
        // holds.
        settingsForm.append(firstField = new TextField(
                StringDecoder.decode("2B1D8FDCE145018ED3E44E2F384501A9D8551E0F89DED755"),
                String.valueOf(BackgroundLoader.firstValue),
                intSettings[4],
                TextField.NUMERIC
        ));

        settingsForm.append(secondField = new TextField(
                StringDecoder.decode("2B1D8FDCE145018ED3E44E2C214501A9D8551E0F89DED755"),
                String.valueOf(BackgroundLoader.secondValue),
                intSettings[4],
                TextField.NUMERIC
        ));

        settingsForm.append(thirdField = new TextField(
                StringDecoder.decode("2A00080148A1E38ED2D81B471B04074F3055030E04091B1C52"),
                String.valueOf(BackgroundLoader.thirdValue),
                intSettings[4],
                TextField.NUMERIC
        ));

        settingsForm.addCommand(saveCommand = new Command(StringDecoder.decode("24B3DE12"), Command.OK, intSettings[0]));

        settingsForm.addCommand(cancelCommand = new Command(StringDecoder.decode("2094D5C011"), Command.EXIT, intSettings[0]));

        settingsForm.setCommandListener(this);

    }

    public final void commandAction(
            Command command,
            Displayable displayable
    ) {

        if (command == saveCommand) {

            // Checks index 0 first, then index 1, and otherwise stores 2; with the second entry
            // selected, for example, the mode becomes 1.
            BackgroundLoader.valuesMode = (byte)(choiceGroup.isSelected(intSettings[2]) ? intSettings[2] :
                    (choiceGroup.isSelected(intSettings[0]) ? intSettings[0] : intSettings[3]));
            try {

                // Parsing runs inside the try block, so an empty field throws into the catch below
                // instead of out of this method, and nothing is saved.
                BackgroundLoader.firstValue = Integer.parseInt(firstField.getString().trim());
                // Values are assigned as they parse, so if this line throws, firstValue keeps its
                // new value, the later ones keep their old values and no record is written.
                BackgroundLoader.secondValue = Integer.parseInt(secondField.getString().trim());
                BackgroundLoader.thirdValue = Integer.parseInt(thirdField.getString().trim());

                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);

                // The record is one mode byte followed by three big-endian ints, 13 bytes in all,
                // which the static initializer reads back in the same order.
                dataOut.writeByte(BackgroundLoader.valuesMode);
                dataOut.writeInt(BackgroundLoader.firstValue);
                dataOut.writeInt(BackgroundLoader.secondValue);
                dataOut.writeInt(BackgroundLoader.thirdValue);

                dataOut.flush();
                dataOut.close();
                byteOut.flush();

                // The second argument is true, so the store is created if it does not exist yet.
                store = RecordStore.openRecordStore(
                        StringDecoder.decode("3B101A12183A31070907"),
                        (intSettings[0] != 0)
                );

                byte[] record = byteOut.toByteArray();
                byteOut.close();

                // An empty store gets a new record; otherwise record id 1, the one the static
                // initializer reads, is overwritten.
                if (store.getNumRecords() == 0) {

                    store.addRecord(
                            record, 0,
                            record.length
                    );

                } else {

                    store.setRecord(
                            intSettings[0],
                            record, 0,
                            record.length
                    );
                }

                store.closeRecordStore();

            } catch (Exception exception) {
            }

            // Runs after the try block, so the main screen and the message appear whether or not
            // parsing and storing succeeded.
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);

            MathUtil.showMessage(
                    StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F")
            );

        }

        // Cancel leaves BackgroundLoader unchanged; field edits are not copied.
        if (command == cancelCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }

    }

    public final void restoreSelection() {

        // BackgroundLoader.valuesMode is used directly as the choice index, so a stored value outside 0
        // to 2 throws IndexOutOfBoundsException here.
        choiceGroup.setSelectedIndex(BackgroundLoader.valuesMode, (intSettings[0] != 0));

        Display.getDisplay(GameMidlet.instance).setCurrent(settingsForm);

    }

    // Shared constants: choice indices, sizes, record id, command types and default values
    private static void initIntSettings() {

        intSettings = new int[8];

        intSettings[0] = 1;
        intSettings[1] = 3;
        intSettings[2] = 0;
        intSettings[3] = 2;
        intSettings[4] = 500;
        intSettings[5] = 4;
        intSettings[6] = 7;
        intSettings[7] = 1000;

    }

    static {

        initIntSettings();

        // Defaults are set before the store is read, so they remain if the store is empty or
        // cannot be opened.
        BackgroundLoader.valuesMode = (byte)intSettings[2];

        BackgroundLoader.firstValue = intSettings[7];
        BackgroundLoader.secondValue = intSettings[7];
        BackgroundLoader.thirdValue = intSettings[7];

        try {

            store = RecordStore.openRecordStore(
                    StringDecoder.decode("3B101A12183A31070907"),
                    (intSettings[0] != 0)
            );

            if (store.getNumRecords() != 0) {

                byteIn = new ByteArrayInputStream(
                        store.getRecord(intSettings[0])
                );

                dataIn = new DataInputStream(byteIn);

                // Each read overwrites a default at once, so a record shorter than 13 bytes leaves
                // the earlier fields loaded and the rest at their defaults, because the catch
                // below ignores the read failure.
                BackgroundLoader.valuesMode = dataIn.readByte();
                BackgroundLoader.firstValue = dataIn.readInt();
                BackgroundLoader.secondValue = dataIn.readInt();
                BackgroundLoader.thirdValue = dataIn.readInt();

            }

            store.closeRecordStore();

        } catch (Exception e) {
        }

    }
}
