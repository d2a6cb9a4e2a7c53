/*
 * Builds a settings form with three exclusive choice lists and keeps the chosen values in two
 * places: the static byte fields of BackgroundLoader, and one three-byte record in a record store.
 * Loading the class runs the static initializer, which sets defaults and then replaces them with
 * the stored record if one exists. restoreSettings copies the current bytes into the lists and
 * shows the form. The save command reads the lists back into the bytes, writes the record and
 * returns to the main screen, while the back command returns without reading the lists.
 */
package unnamed;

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
import javax.microedition.rms.RecordStore;

import game.GameMidlet;

/**
 * Acts as its own command listener, so both commands on the form arrive in commandAction.
 */
public final class setUpTanSat implements CommandListener
{
    private Form mainForm;

    private static DataInputStream recordReader;

    private static RecordStore recordStore;

    private Command backCommand;

    private static ChoiceGroup evictionChoice;

    private static ChoiceGroup cacheChoice;

    private static DataOutputStream recordWriter;

    private static ByteArrayInputStream recordBuffer;

    private static ByteArrayOutputStream outBuffer;

    private static ChoiceGroup modeChoice;

    private Command saveCommand;

    /**
     * Filled by initConstants in the static initializer, so it is set before any constructor or
     * method can read it.
     */
    private static int[] constants;

    /**
     * Compares command objects by identity, so only the two commands created in the constructor
     * have any effect.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == saveCommand)
        {
            // The group is exclusive, so exactly one index is selected: index 0 gives 0, anything
            // else gives 1.
            BackgroundLoader.evictionPolicy = (byte)
                    (evictionChoice.isSelected(constants[2]) ? constants[2] : constants[0]);
            // Tests indices 0, 1 and 2 in turn and falls back to 3, so the stored byte equals the
            // selected index among the four options.
            BackgroundLoader.modeIndex = (byte) (modeChoice.isSelected(constants[2]) ? constants[2] : modeChoice
                    .isSelected(constants[0]) ? constants[0] : modeChoice.isSelected(constants[1])
                    ? constants[1] : constants[4]);
            // Uses the same two-way mapping as the first group: 0 if the first entry is selected,
            // otherwise 1.
            BackgroundLoader.cacheFlag = (byte) (cacheChoice.isSelected(constants[2]) ? constants[2]
                    : constants[0]);
            try
            {
                // Record layout: three bytes, one per setting
                outBuffer = new ByteArrayOutputStream();
                recordWriter = new DataOutputStream(outBuffer);
                // The write order must match the read order in the static initializer: eviction,
                // mode, cache. For example, choosing the second, fourth and first entries writes
                // the bytes 1, 3, 0.
                recordWriter.writeByte(BackgroundLoader.evictionPolicy);
                recordWriter.writeByte(BackgroundLoader.modeIndex);
                recordWriter.writeByte(BackgroundLoader.cacheFlag);
                recordWriter.flush();
                recordWriter.close();
                outBuffer.flush();
                // The second argument is true, so the store is created if it does not exist yet.
                recordStore = RecordStore.openRecordStore(StringDecoder.decode
                        (
                                "3B101A12183A331A1C1A3E0B091C"
                        ),
                        constants[0] != 0
                );
                byte[] data = outBuffer.toByteArray();
                outBuffer.close();
                // An empty store gets a new record; the first record added to a new store receives
                // ID 1. Later saves overwrite record 1 in place, so the store holds a single
                // settings record.
                if(recordStore.getNumRecords() == 0)
                {
                    recordStore.addRecord(data, constants[2], data.length);
                }
                else
                {
                    recordStore.setRecord(constants[0], data, constants[2], data.length);
                }
                recordStore.closeRecordStore();
            }
            catch (Exception e)
            {
                // Errors while writing are swallowed; the BackgroundLoader fields already hold the
                // new values.
                ;
            }
            // Returns to the main screen and shows a confirmation message whether or not the
            // record was written.
            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(MathUtil.mainScreen);
            MathUtil.showMessage
                    (
                            StringDecoder.decode
                                    (
                                            "24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"
                                    )
                    );
        }
        // Leaves without reading the choice groups, so unsaved selections stay in the widgets
        // until restoreSettings resets them.
        if(command == backCommand)
        {
            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(MathUtil.mainScreen);
        }
    }

    /**
     * The choice groups are kept in static fields, so a second instance would replace the groups
     * that restoreSettings and commandAction work on.
     */
    public setUpTanSat()
    {
        mainForm = new Form(
                StringDecoder.decode
                        (
                                "3C1D0786D2DA064F2494D4CA18"
                        )
        );
        mainForm.append(StringDecoder.decode
                        (
                                "8AF5CC47ACF5B1CE061D4E361DA6D306"
                        )
        );
        mainForm.append(StringDecoder.decode
                        (
                                "231C8FDCEB10521BABD500471BA6D31B"
                        )
        );
        // constants[1] is 2; labels go at indices 0 and 1.
        String[] firstLabels = new String[constants[1]];
        firstLabels[constants[2]] =
                StringDecoder.decode
                        (
                                "2B1D8FDDC91C522D89CEF7"
                        );
        firstLabels[constants[0]] =
                StringDecoder.decode
                        (
                                "2C94D5EC0B0D522C00001786D3E61C"
                        );
        // Type constants[0] is 1, which is Choice.EXCLUSIVE, so one entry is always selected; the
        // image array holds only nulls.
        mainForm.append(
                evictionChoice = new ChoiceGroup(null,
                                          constants[0],
                                          firstLabels,
                                          new Image[constants[1]]
                )
        );
        mainForm.append(StringDecoder.decode
                        (
                                "2B1D8FDDD745B6FE89CEF7471CA6D2014806ADC61C"
                        )
        );
        // Four labels at indices 0 to 3, matching the four cases mapped in commandAction.
        String[] secondLabels = new String[constants[3]];
        secondLabels[constants[2]] =
                StringDecoder.decode
                        (
                                "2B1D8FDCE145B6FEABD4000F481407ACC91C4E1300A3C28ED3E80000"
                        );
        secondLabels[constants[0]] =
                StringDecoder.decode
                        (
                                "2B1D8FDCE145B6FEABD4000F48161BACC2004E161DA6D306"
                        );
        secondLabels[constants[1]] =
                StringDecoder.decode
                        (
                                "ACE5ADC6060D521E1DB6CF0E48111A0A07551886D3EE521B1AB6C3"
                        );
        secondLabels[constants[4]] =
                StringDecoder.decode
                        (
                                "ACE5ADC6060D521B89CFCB13480693D5CB551F12ABC41B"
                        );
        mainForm.append(
                modeChoice = new ChoiceGroup(null,
                                          constants[0],
                                          secondLabels,
                                          new Image[constants[3]]
                )
        );
        mainForm.append(StringDecoder.decode
                        (
                                "3EB3DE86D3C6064FACE48FDCE3045207ABD9000F"
                        )
        );
        // Two entries, matching the 0 or 1 value saved for the third setting.
        String[] thirdLabels = new String[constants[1]];
        thirdLabels[constants[2]] =
                StringDecoder.decode
                        (
                                "2A94D4CA1C"
                        );
        thirdLabels[constants[0]] =
                StringDecoder.decode
                        (
                                "3C94D4C81C"
                        );
        mainForm.append(
                cacheChoice = new ChoiceGroup(null, constants[0], thirdLabels, new Image[constants[1]])
        );
        // Command type 4 is Command.OK, with priority 1.
        mainForm.addCommand(
                saveCommand = new Command(
                        StringDecoder.decode
                                (
                                        "24B3DE12"
                                ),
                        constants[3],
                        constants[0]
                )
        );
        // Command type 7 is Command.EXIT, used here as the back command, with priority 1.
        mainForm.addCommand(
                backCommand = new Command(
                        StringDecoder.decode
                                (
                                        "2094D5C011"
                                ),
                        constants[5],
                        constants[0]
                )
        );
        mainForm.setCommandListener(this);
    }

    /**
     * The bytes must be valid indices (0 to 1, 0 to 3, 0 to 1) or setSelectedIndex throws
     * IndexOutOfBoundsException. Values read from the record are used as they are.
     */
    public final void restoreSettings()
    {
        // Passing true selects the entry, and in an exclusive group this clears the previous one,
        // so the form opens showing the saved state instead of leftover edits.
        evictionChoice.setSelectedIndex(
                BackgroundLoader.evictionPolicy,
                constants[0] != 0
        );
        modeChoice.setSelectedIndex(BackgroundLoader.modeIndex, constants[0] != 0);
        cacheChoice.setSelectedIndex(BackgroundLoader.cacheFlag, constants[0] != 0);
        Display.getDisplay(GameMidlet.instance)
                .setCurrent(mainForm);
    }

    // Values used as indices, choice types and command types
    private static void initConstants()
    {
        // Index 0 is 1 (the exclusive choice type and the record ID), 1 is 2, 2 is 0, 3 is 4, 4 is
        // 3 and 5 is 7 (the EXIT command type).
        constants = new int[6];
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0;
        constants[3] = 4;
        constants[4] = 3;
        constants[5] = 7;
        // Default for the first setting; the static initializer sets the other two.
        BackgroundLoader.evictionPolicy = 1;
    }

    static
    {
        // Must run first, since every line below reads constants.
        initConstants();
        BackgroundLoader.modeIndex = (byte) constants[2];
        BackgroundLoader.modeIndex = (byte) constants[2];
        BackgroundLoader.cacheFlag = (byte) constants[0];
        try
        {
            recordStore = RecordStore.openRecordStore(
                    StringDecoder.decode("3B101A12183A331A1C1A3E0B091C"),
                    constants[0] != 0
            );
            // An empty store leaves the defaults of 1, 0, 1 in place. Otherwise record 1 is read
            // as three bytes in saved order.
            if(recordStore.getNumRecords() != 0)
            {
                recordBuffer =
                        new ByteArrayInputStream(
                                recordStore.getRecord(
                                        constants[0]));
                recordReader = new DataInputStream(recordBuffer);
                // For example, a record holding 1, 3, 0 selects the second eviction entry, the
                // fourth mode entry and the first cache entry.
                BackgroundLoader.evictionPolicy = recordReader.readByte();
                BackgroundLoader.modeIndex = recordReader.readByte();
                BackgroundLoader.cacheFlag = recordReader.readByte();
            }
            recordStore.closeRecordStore();
        }
        catch (Exception e)
        {
            // On any failure, including a record shorter than three bytes, bytes read before the
            // failing call are kept and the rest stay at their defaults.
            ;
        }
    }
}
