/*
 * Shows a form with two two-option exclusive choice groups and saves the chosen indices as two
 * bytes in a record store. The static initializer loads any saved record into BackgroundLoader's
 * two settings before the screen is used. showSettings copies those values into the choice groups
 * and displays the form. commandAction reads the selections back, writes them to the store and
 * returns to the main screen. Every read or write opens the store and closes it again.
 */
package game.ui;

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

import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class SettingsScreen
  implements CommandListener
{
  private static RecordStore recordStore;
  private static ChoiceGroup firstChoice;
  private static ChoiceGroup secondChoice;
  private Form form;
  private static ByteArrayInputStream inputBuffer;
  private Command okCommand;
  private static DataInputStream dataIn;
  private static ByteArrayOutputStream outputBuffer;
  // Table of the numeric values used throughout this class
  private static int[] constants;
  private Command exitCommand;
  private static DataOutputStream dataOut;

  /**
   * Both settings start at index 0. The store is opened with create enabled, and only when it
   * already holds a record is record 1 read, primary byte first, then secondary. An exception at
   * any step leaves whatever values were assigned before it.
   */
  static
  {
    initConstants();
    BackgroundLoader.primarySetting = (byte)constants[2];
    BackgroundLoader.secondarySetting = (byte)constants[2];
    try
    {
      if ((recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2506010A190A06"), constants[0] != 0)).getNumRecords() != 0)
      {
        inputBuffer = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
        BackgroundLoader.primarySetting = (dataIn = new DataInputStream(inputBuffer)).readByte();
        BackgroundLoader.secondarySetting = dataIn.readByte();
      }
      recordStore.closeRecordStore();
    }
    catch (Exception localException)
    {
    }
  }

  public final void showSettings()
  {
    // Each saved setting is used directly as an index, so it must be 0 or 1, which is all
    // commandAction ever stores.
    firstChoice.setSelectedIndex(BackgroundLoader.primarySetting, constants[0] != 0);
    secondChoice.setSelectedIndex(BackgroundLoader.secondarySetting, constants[0] != 0);
    Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
  }

  public final void commandAction(Command paramCommand, Displayable paramDisplayable)
  {
    if (paramCommand == this.okCommand)
    {
      // If option 0 is selected the result is 0, otherwise 1; in an exclusive group of two options
      // that means option 1 was chosen.
      BackgroundLoader.primarySetting = (byte)(firstChoice.isSelected(constants[2]) ? constants[2] : constants[0]);
      BackgroundLoader.secondarySetting = (byte)(secondChoice.isSelected(constants[2]) ? constants[2] : constants[0]);
      try
      {
        // The byte order written here, primary then secondary, must match the order the static
        // initializer reads.
        outputBuffer = new ByteArrayOutputStream();
        (dataOut = new DataOutputStream(outputBuffer)).writeByte(BackgroundLoader.primarySetting);
        dataOut.writeByte(BackgroundLoader.secondarySetting);
        dataOut.flush();
        dataOut.close();
        outputBuffer.flush();
        recordStore = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A2506010A190A06"), constants[0] != 0);
        byte[] record = outputBuffer.toByteArray();
        outputBuffer.close();
        // An empty store gets the two bytes as its first record, which RMS numbers 1, matching the
        // id read at startup; later saves overwrite record 1 in place.
        if (recordStore.getNumRecords() == 0)
        {
          recordStore.addRecord(record, constants[2], record.length);
        }
        else
        {
          recordStore.setRecord(constants[0], record, constants[2], record.length);
        }
        recordStore.closeRecordStore();
      }
      catch (Exception localException)
      {
      }
      Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
      MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
    }
    // Exit returns to the main screen without saving, so the stored values and the static settings
    // stay as they were.
    if (paramCommand == this.exitCommand) {
      Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
    }
  }

  private static void initConstants()
  {
    (constants = new int[5])[0] = 1;
    constants[1] = 2;
    constants[2] = 0x26 & (0x26 ^ -1);
    constants[3] = 4;
    constants[4] = 7;
  }

  public SettingsScreen()
  {
    (this.form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"))).append(StringDecoder.decode("8AF5CC4729100600483E0F0E070E1701"));
    this.form.append(StringDecoder.decode("2B1D8FDDD745B6FE89CEF7471D155204091C010C0D0B"));
    String[] firstLabels = new String[constants[1]];
    firstLabels[constants[2]] = StringDecoder.decode("261D8FDDCB1C5223ABDF0047301093D4F91B09");
    firstLabels[constants[0]] = StringDecoder.decode("2C1C4E2400100B8ED3F60047ACF593D5D71B4E361DA6D306");
    // The image array holds two nulls, so both options show text only.
    this.form.append(firstChoice = new ChoiceGroup(null, constants[0], firstLabels, new Image[constants[1]]));
    this.form.append(StringDecoder.decode("2C1C4E0400100B8ED3F60047ACF493D5D71B"));
    String[] secondLabels = new String[constants[1]];
    secondLabels[constants[2]] = StringDecoder.decode("3C94D4C21C45318ED2D64E361DA6D306");
    secondLabels[constants[0]] = StringDecoder.decode("3900ADC60145310789CEE747ACF593D4E31B06");
    this.form.append(secondChoice = new ChoiceGroup(null, constants[0], secondLabels, new Image[constants[1]]));
    this.form.addCommand(this.okCommand = new Command(StringDecoder.decode("24B3DE12"), constants[3], constants[0]));
    this.form.addCommand(this.exitCommand = new Command(StringDecoder.decode("2094D5C011"), constants[4], constants[0]));
    this.form.setCommandListener(this);
  }
}
