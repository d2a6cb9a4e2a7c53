/*
 * Shows and saves the game's sound options: a form with two on/off choice groups and two numeric
 * volume fields, whose values live in static fields of BackgroundLoader. The static initializer
 * sets defaults, then replaces them from record 1 of a record store when that store holds any
 * record. The OK command writes the same four fields back in the same order, so the reader and the
 * writer must stay in step. The constructor must run before showSettings, because it assigns the
 * static choice groups that showSettings selects.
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

import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class OptionsScreen
implements CommandListener
{
    private Form form;
	private static ChoiceGroup soundChoice, musicChoice;
	private TextField musicVolumeField;
	private static RecordStore store;
	/**
	 * Holds 1, 2, 0, 5000, 4, 7 and 50. Index 0 serves as true, as record id 1 and as a
	 * choice-type or priority argument, index 2 as option index and offset 0, and index 6 as the
	 * default volume.
	 */
	private static int[] values;
	private static ByteArrayInputStream bytesIn;
	private static DataInputStream dataIn;
	private Command backCommand, okCommand;
	private static ByteArrayOutputStream bufferOut;
	private static DataOutputStream dataOut;
	
	static
	{
		initValues();

        // Defaults are used when the store is empty or reading fails: sound option 0 and both
        // volumes 50. musicEnabled is not set here.
        BackgroundLoader.soundIndex = (byte)values[2];
        BackgroundLoader.musicVolume=values[6];
        BackgroundLoader.sfxVolume=values[6];
        try
        {
        	// Opening with true creates the store if it is absent, so a first run finds no records
        	// and the defaults stay.
        	store=RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A3D0C01091E"), values[0]!=0);
        	if (store.getNumRecords()!=0)
        	{
        		// Record id 1 is the first record added to a store. Fields are read as byte, int,
        		// byte, int. Any exception, such as one from a shorter record, keeps the values
        		// read so far and skips closing the store.
        		bytesIn = new ByteArrayInputStream(store.getRecord(values[0]));
        		dataIn = new DataInputStream(bytesIn);
        		BackgroundLoader.soundIndex=dataIn.readByte();
        		BackgroundLoader.musicVolume=dataIn.readInt();
    			BackgroundLoader.musicEnabled=dataIn.readByte();
    			BackgroundLoader.sfxVolume=dataIn.readInt();
    		}
            store.closeRecordStore();
        }
        catch(Exception e)
        {
        }
	}

	// Numeric constants used for indices, flags, sizes and command types on this screen
	private static void initValues()
	{
		values=new int[7];
		values[0] = 1;
		values[1] = 2;
		values[2]= 0;
		values[3]= 5000;
		values[4]= 4;
		values[5]= 7;
		values[6]= 50;
	}
	public final void showSettings()
	{
		// Each index must be 0 or 1, the two options of its group; any other stored byte makes
		// setSelectedIndex throw.
		soundChoice.setSelectedIndex(BackgroundLoader.soundIndex, values[0]!=0);
		// musicChoice is set from musicEnabled, its own stored value.
		musicChoice.setSelectedIndex(BackgroundLoader.musicEnabled, values[0]!=0);
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
	}
	   
    public final void commandAction(Command c, Displayable d)
    {
        if (c == okCommand)
        {
        	// Selecting option 0 stores 0, otherwise 1; picking the second entry gives 1.
        	BackgroundLoader.soundIndex = (byte)(soundChoice.isSelected(values[2])?values[2]:values[0]);
        	BackgroundLoader.musicEnabled = (byte)(musicChoice.isSelected(values[2])?values[2]:values[0]);
        	try
        	{
	            // A blank or non-numeric field throws NumberFormatException, which skips saving.
	            // The two choices set above stay changed in memory, and so does musicVolume if
	            // only the second parse fails.
	            BackgroundLoader.musicVolume= Integer.parseInt(musicVolumeField.getString().trim());
	            // The effects volume is the form's sixth item, the text field after musicChoice.
	            BackgroundLoader.sfxVolume = Integer.parseInt(((TextField) form.get(5)).getString().trim());
	            bufferOut = new ByteArrayOutputStream();
	            dataOut = new DataOutputStream(bufferOut);
	            // Builds a 10-byte record in the same byte, int, byte, int order that the static
	            // initializer reads.
	            dataOut.writeByte(BackgroundLoader.soundIndex);
	            dataOut.writeInt(BackgroundLoader.musicVolume);
	            dataOut.writeByte(BackgroundLoader.musicEnabled);
	            dataOut.writeInt(BackgroundLoader.sfxVolume);
	            dataOut.flush();
	            dataOut.close();
	            bufferOut.flush();   
	            store = RecordStore.openRecordStore(StringDecoder.decode("3B101A12183A331A1C1A3D0C01091E"), values[0]!=0);
	            byte buffer[] = bufferOut.toByteArray(); 
	            bufferOut.close();
	            // An empty store gets the record through addRecord, which gives it id 1; later
	            // saves overwrite id 1 in place.
	            if(store.getNumRecords()==0)
	            {
	            	store.addRecord( buffer, values[2], buffer.length );
	            }
	            else
	            {
	            	store.setRecord( values[0], buffer, values[2], buffer.length );
	            }
	            store.closeRecordStore();
        	}
        	catch(Exception e)
        	{
        	}
        	// Runs after the try whether or not saving succeeded.
        	Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        	MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }
        if (c == backCommand)
        {
        	// Back returns without changing any stored or in-memory value.
        	Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
        }
    }
    	  
    public  OptionsScreen()
    {	
    	// Item order matters: index 5 must stay the effects-volume field that commandAction reads.
    	form = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18")); 
    	form.append(StringDecoder.decode("8AF5CC473CA6D30648218FDDC90A5221ACF600004829B4DF89CECD090F"));
    	String[] soundOptions = new String[values[1]];
    	soundOptions[values[2]] = StringDecoder.decode("3C1D0B0848311A8ED3E807472F0C1301483D8FDCFB0C522C001CADCD1D");
    	soundOptions[values[0]] = StringDecoder.decode("3C1D0B0848403A3F44554B2A38");
    	// Using values[0] as the choice type gives an exclusive group, one option at a time. The
    	// image array holds only nulls, so the options show as text.
    	soundChoice = new ChoiceGroup(null, values[0], soundOptions,
			new Image[values[1]]);
		form.append(soundChoice);
		// Max size 5000 and constraint values[1], MIDP's NUMERIC, limit input to an integer. The
		// field starts from the loaded volume.
		form.append(musicVolumeField = new TextField( StringDecoder.decode("4D3D3E4B48403F3F4801ADC60145068ED2D4014706A1F1010F5502A1D884C9CC061254"), String.valueOf( BackgroundLoader.musicVolume ), values[3], values[1]));
		form.append(StringDecoder.decode("8AF5CC473C84C9DE483D8FDCFB0C523C011B064726041F0A03"));
		String[] musicOptions = new String[values[1]];
		musicOptions[values[2]] = StringDecoder.decode("3C1D0B0848311A8ED3E807472F0C1301483D8FDCFB0C522C001CADCD1D");
		musicOptions[values[0]] = StringDecoder.decode("3C1D0B0848403A3F44554B2A38");
		musicChoice = new ChoiceGroup(null, values[0], musicOptions,
			new Image[values[1]]);
		form.append(musicChoice);
		form.append(new TextField( StringDecoder.decode("4D3D3E4B48403F3F48018FDCD9451A8ED3E607471B0C1C07483B0F0A0D0E48"), String.valueOf( BackgroundLoader.sfxVolume ), values[3], values[1]));
		// Types 4 and 7 are MIDP's OK and EXIT command types, both at priority 1. commandAction
		// tells them apart by identity.
		form.addCommand(okCommand = new Command(StringDecoder.decode("24B3DE12"), values[4], values[0]));
		form.addCommand(backCommand = new Command(StringDecoder.decode("2094D5C011"), values[5], values[0]));
		form.setCommandListener(this);
    }

}
