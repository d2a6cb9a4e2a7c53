/*
 * Provides a settings form for a mode choice, a name, a sound choice and a numeric value, backed
 * by the static GameConfig fields and a one-record RecordStore. The static initializer fills
 * GameConfig with defaults, then overwrites them from record 1 when the store already holds a
 * record. show() syncs both choice groups from GameConfig before displaying the form. On OK,
 * commandAction copies the widgets into GameConfig and writes them back in the byte, UTF, byte,
 * int order the initializer reads; both commands return to MathUtil.mainScreen.
 */
package screens;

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

import unnamed.GameConfig;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * Options form: shows mode, name, sound and a numeric value, saves them to GameConfig and to a
 * one-record store on the OK command.
 */
public final class GameConfigScreen
    implements CommandListener
{

    /**
     * values[0] = 1 is Choice.EXCLUSIVE, so each group holds exactly one selection among its two
     * entries. The image arrays have length values[1] = 2 with null slots. The name field allows
     * 5000 characters with constraint 0 (ANY), and the value field uses constraint 2 (NUMERIC).
     * The commands get types 4 (OK) and 7 (EXIT) at priority 1. Because modeChoice and soundChoice
     * are static, a second instance repoints them to its own form.
     */
    public GameConfigScreen()
    {
        form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
        form.append(StringDecoder.decode("8AF5CC472484C9E20B55AAF789DEE1"));
        form.append(modeChoice = new ChoiceGroup(null, values[0], new String[] {
            StringDecoder.decode("2AB6CF0948A1E28ED3E6"),
            StringDecoder.decode("3E94D5CE1C45B6FF89CEFD")
        }, new Image[values[1]]));
        form.append(nameField = new TextField(StringDecoder.decode("21314E0E1C001F4F05008FDCF90B520DABD40047000A93D5DF164E1189DEDB1B52"),
            GameConfig.name,
            values[3],
            values[2]));
        form.append(StringDecoder.decode("8AF5CC472AA6D30148B1FE86D3F65224001C"));
        form.append(soundChoice = new ChoiceGroup(null, values[0], new String[] {
            StringDecoder.decode("20B6CE090045261D091B0947ACF593D5CF0C"),
            StringDecoder.decode("20B6CE090045261D091B09472BA6C001482D4EA4FC45261D89CEFF090F")
        }, new Image[values[1]]));
        form.append(valueField = new TextField(StringDecoder.decode("2AB6CF0948A1E38ED3E64E0C000C5207ABD5000F4811000E06124E04ABD71C4F3055ADD34811008ED3E4000052"),
            String.valueOf(GameConfig.value),
            values[3],
            values[1]));
        form.addCommand(okCommand = new Command(StringDecoder.decode("24B3DE12"), values[4], values[0]));
        form.addCommand(backCommand = new Command(StringDecoder.decode("2094D5C011"), values[5], values[0]));
        form.setCommandListener(this);
    }

    public final void show()
    {
        // The second argument is true, so the stored index becomes the selected element.
        modeChoice.setSelectedIndex(GameConfig.modeIndex, values[0] != 0);
        soundChoice.setSelectedIndex(GameConfig.soundIndex, values[0] != 0);
        Display.getDisplay(GameMidlet.instance)
        .setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == okCommand)
        {
            // Only index 0 is tested: the first option yields 0, and anything else yields 1, the
            // other exclusive entry.
            GameConfig.modeIndex = (byte) ((modeChoice.isSelected(values[2])) ? values[2] : values[0]);
            GameConfig.name = nameField.getString().trim();
            GameConfig.soundIndex = (byte) ((soundChoice.isSelected(values[2])) ? values[2] : values[0]);
            try
            {
                // If parsing throws, the rest of the try block is skipped: value and the record
                // keep their old contents, while mode, name and sound are already changed in
                // memory.
                GameConfig.value = Integer.parseInt(valueField.getString().trim());
                bufferOut = new ByteArrayOutputStream();
                recordOutput = new DataOutputStream(bufferOut);
                // The field order here must match the reads in the static initializer, or loading
                // would misread the record.
                recordOutput.writeByte(GameConfig.modeIndex);
                recordOutput.writeUTF(GameConfig.name);
                recordOutput.writeByte(GameConfig.soundIndex);
                recordOutput.writeInt(GameConfig.value);
                recordOutput.flush();
                recordOutput.close();
                bufferOut.flush();
                // Passing true creates the store if it does not exist yet.
                recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A340604010B1521111702"), values[0] != 0);
                byte bytes[] = bufferOut.toByteArray();
                bufferOut.close();
                // The settings live in a single record: create it once, overwrite it afterwards
                if(recordStore.getNumRecords() == 0)
                    recordStore.addRecord(bytes, values[2], bytes.length);
                else
                    recordStore.setRecord(values[0], bytes, values[2], bytes.length);
                recordStore.closeRecordStore();
            }
            catch(Exception exception) { }
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            // The message is shown even if the parse or storing failed.
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }
        // Leaves without copying anything into GameConfig or the store.
        if(command == backCommand)
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
    }

    private Command backCommand;
    private Command okCommand;
    private Form form;
    private TextField nameField;
    private TextField valueField;
    /**
     * Holds the fixed ints used as indices, sizes, flags and defaults: {1, 2, 0, 5000, 4, 7, 6}.
     */
    private static int values[];
    /**
     * These static streams are scratch objects, reassigned on each load or save.
     */
    private static ByteArrayInputStream recordInput;
    private static DataInputStream dataIn;
    private static ChoiceGroup soundChoice;
    private static ChoiceGroup modeChoice;
    private static RecordStore recordStore;
    private static ByteArrayOutputStream bufferOut;
    private static DataOutputStream recordOutput;

    private static void initValues()
    {
        values = (new int[] {
            1, 2, 0, 5000, 4, 7, 6
        });
    }

    // Sets the defaults, then loads any saved settings from the record store
    static
    {
        // Must run first, because every later line reads values.
        initValues();
        GameConfig.modeIndex = (byte)values[2];
        GameConfig.name = StringDecoder.decode("5A475B");
        GameConfig.soundIndex = (byte)values[2];
        // The default value is 6, and mode and sound both default to index 0.
        GameConfig.value = values[6];
        try
        {
            // Record ID 1 is the ID the first addRecord in a new store receives, which is the same
            // ID commandAction overwrites. Any exception leaves whichever fields were set before
            // it, defaults or loaded.
            if((recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A340604010B1521111702"), values[0] != 0)).getNumRecords() != 0)
            {
                recordInput = new ByteArrayInputStream(recordStore.getRecord(values[0]));
                GameConfig.modeIndex = (dataIn = new DataInputStream(recordInput)).readByte();
                GameConfig.name = dataIn.readUTF();
                GameConfig.soundIndex = dataIn.readByte();
                GameConfig.value = dataIn.readInt();
            }
            recordStore.closeRecordStore();
        }
        catch(Exception exception) { }
    }
}
