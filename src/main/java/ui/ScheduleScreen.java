/*
 * Edits and stores five settings: a two-way choice and four small numbers, all held in static
 * fields of BackgroundLoader. When the class is initialized, those fields get defaults and are
 * then overwritten from a single record in a record store, if one exists. The constructor builds a
 * form whose fields start from the current values, and showChoice selects the saved option and
 * shows the form. Saving parses the fields back into the static values and writes them as one byte
 * followed by four ints into that same record, so the load and save layouts must stay in step.
 */
package ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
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

public final class ScheduleScreen implements CommandListener {

	public ScheduleScreen() {
		this.form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));
		this.form.append(StringDecoder.decode("8AF5CC4729100600483A004A270314"));
		// choiceGroup is static, so each new construction replaces the group that commandAction
		// and showChoice read. Both entries get null images from the freshly allocated Image
		// array.
		this.form.append(this.choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE, new String[] {
			StringDecoder.decode("2A94D4CA1C"),
			StringDecoder.decode("3C94D4C81C")
		}, new Image[2]));
		// Numeric fields limited to two characters each
		this.form.append(this.textField1 = new TextField(StringDecoder.decode("2F1C8FDCF5451D090E4F"), String.valueOf(BackgroundLoader.firstValue), constants[1], constants[1]));
		this.form.append(this.textField2 = new TextField(StringDecoder.decode("381DADDD1C451D090E4F"), String.valueOf(BackgroundLoader.secondValue), constants[1], constants[1]));
		this.form.append(this.textField3 = new TextField(StringDecoder.decode("2F1C8FDCF5451D01"), String.valueOf(BackgroundLoader.thirdValue), constants[1], constants[1]));
		this.form.append(this.textField4 = new TextField(StringDecoder.decode("381DADDD1C451D0152"), String.valueOf(BackgroundLoader.fourthValue), constants[1], constants[1]));
		// constants[3] is 4 and constants[4] is 7, the MIDP OK and EXIT command types, and both
		// commands have priority 1.
		this.form.addCommand(this.saveCommand = new Command(StringDecoder.decode("24B3DE12"), constants[3], constants[0]));
		this.form.addCommand(this.backCommand = new Command(StringDecoder.decode("2094D5C011"), constants[4], constants[0]));
		this.form.setCommandListener(this);
	}

	private static int[] constants;

	private TextField textField1;
	private Command saveCommand;
	private Command backCommand;
	private static ByteArrayOutputStream recordOut;
	private static ByteArrayInputStream recordIn;
	private TextField textField2;
	private static ChoiceGroup choiceGroup;
	private Form form;
	private TextField textField3;
	private TextField textField4;
	private static RecordStore recordStore;
	private static DataInputStream dataIn;
	private static DataOutputStream dataOut;

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.saveCommand) {
			// Index 0 is stored as option 0, and any other selection (index 1) is stored as option
			// 1. This matches the index that showChoice restores.
			BackgroundLoader.selectedOption = (byte) (this.choiceGroup.isSelected(constants[2]) ? constants[2] : constants[0]);
				try {
					// Each value is assigned as soon as it parses. If a later field is empty or not a
					// number, parseInt throws inside the try block. The earlier values are then already
					// changed in memory, but nothing is written.
					BackgroundLoader.firstValue = Integer.parseInt(this.textField1.getString().trim());
					BackgroundLoader.secondValue = Integer.parseInt(this.textField2.getString().trim());
					BackgroundLoader.thirdValue = Integer.parseInt(this.textField3.getString().trim());
					BackgroundLoader.fourthValue = Integer.parseInt(this.textField4.getString().trim());
					recordOut = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(recordOut);
					dataOut.writeByte(BackgroundLoader.selectedOption);
					dataOut.writeInt(BackgroundLoader.firstValue);
					dataOut.writeInt(BackgroundLoader.secondValue);
					dataOut.writeInt(BackgroundLoader.thirdValue);
					dataOut.writeInt(BackgroundLoader.fourthValue);
					dataOut.flush();
					dataOut.close();
					recordOut.flush();
					// constants[0] is 1, so the store is created if it does not exist yet.
					recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2109270314"), constants[0] != 0);
					byte[] bs = recordOut.toByteArray();
					recordOut.close();
					// The settings live in a single record
					if (recordStore.getNumRecords() == 0) {
						// In a new store the first added record gets id 1, which is the id that
						// setRecord here and getRecord in the static block both use.
						recordStore.addRecord(bs, constants[2], bs.length);
					} else {
						recordStore.setRecord(constants[0], bs, constants[2], bs.length);
					}
					recordStore.closeRecordStore();
				} catch (Exception localException) {
				}
			// Runs whether or not the save succeeded, so the message is shown even when parsing or
			// storage failed.
			Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
			MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
		}
		if (command == this.backCommand) {
			Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
		}
	}

	/**
	 * Index 1 serves as both the field size and the NUMERIC constraint. Index 0 serves as record
	 * id, command priority and the true flag.
	 */
	private static void initConstants() {
		constants = new int[7];
		constants[0] = 1;
		constants[1] = 2;
		constants[2] = 0;
		constants[3] = 4;
		constants[4] = 7;
		constants[5] = 3;
		constants[6] = 30;
	}

	// Sets the defaults, then overrides them with the saved record if one exists
	static {
		initConstants();
		// Defaults are option 1, then 3, 0, 3 and 30 for the four values.
		BackgroundLoader.selectedOption = (byte) constants[0];
		BackgroundLoader.firstValue = constants[5];
		BackgroundLoader.secondValue = constants[2];
		BackgroundLoader.thirdValue = constants[5];
		BackgroundLoader.fourthValue = constants[6];
		try {
			recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2109270314"), constants[0] != 0);
			if (recordStore.getNumRecords() != 0) {
				// Fields are read in the order they were written: a byte, then four ints, 17 bytes
				// in all. If the record is shorter, readInt throws and the exception is swallowed.
				// Values already read keep their new contents, while the rest stay at the
				// defaults.
				recordIn = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
				dataIn = new DataInputStream(recordIn);

				BackgroundLoader.selectedOption = dataIn.readByte();
				BackgroundLoader.firstValue = dataIn.readInt();
				BackgroundLoader.secondValue = dataIn.readInt();
				BackgroundLoader.thirdValue = dataIn.readInt();
				BackgroundLoader.fourthValue = dataIn.readInt();
			}
			recordStore.closeRecordStore();
		} catch (Exception localException) {
		}
	}

	public final void showChoice() {
		// Only the choice is brought back in line with the stored option. The text fields still
		// hold whatever they had, which is the values from construction or from the last edit.
		this.choiceGroup.setSelectedIndex(BackgroundLoader.selectedOption, constants[0] != 0);
		Display.getDisplay(GameMidlet.instance).setCurrent(form);
	}

}
