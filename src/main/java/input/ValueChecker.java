/*
 * Handles a shared text box on the GameController for three kinds of numeric entry, told apart by
 * whether the controller's title equals NUMBER_TEXT, PERCENT_TEXT or RANGE_TEXT. configure sets
 * that title and the prompt, then check parses the entered text, stores it in a BackgroundLoader
 * field, saves it through RecordStoreUtil and resets the box. The static block reloads the saved
 * values when the class loads.
 */
package input;

import game.GameScreen;
import nro.GameController;
import nro.RecordStoreUtil;

import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class ValueChecker
{
	// false, true, lower and upper bound of the range input
	private static int[] checkValues;
	public static String NUMBER_TEXT;
	public static String PERCENT_TEXT;
	public static String RANGE_TEXT;
	static {
		initCheckValues();
		NUMBER_TEXT = StringDecoder.decode("3C94D5F60B45B6FE89CEF7470B0D93D5C90C");
		PERCENT_TEXT = StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A");
		RANGE_TEXT = StringDecoder.decode("25B6CE12480B93D4E91B4E05090619081A1A1B090C");
		// What check() kept comes back from its stores, as after a restart.
		String kept = RecordStoreUtil.readString(StringDecoder.decode("3B050B020C261A0E1A"));
		// A missing record leaves the value at 0.
		BackgroundLoader.numberValue = kept == null ? 0 : Integer.parseInt(kept);
		kept = RecordStoreUtil.readString(StringDecoder.decode("3B050B020C2213020D"));
		// The stored value is the complement that check wrote, so it reloads as the complement.
		BackgroundLoader.percentValue = kept == null ? 0 : Long.parseLong(kept);
		kept = RecordStoreUtil.readString(StringDecoder.decode("2B1A02081A2735"));
		BackgroundLoader.rangeValue = kept == null ? 0 : Integer.parseInt(kept);
	}
	
	private static void initCheckValues(){
		checkValues = new int[4];
		// x & ~x is always 0, so checkValues[0] is 0 and checkValues[1] is 1; check() returns one of these as
		// its result.
		checkValues[0] = 25 & ~25;
		checkValues[1] = 1;
		checkValues[2] = -1;
		// 0xFFFFFF is 16777215, so the range entry accepts -1 through 16777215 inclusive.
		checkValues[3] = 0xFFFFFF & 0xFFFFFF;
	}
	
	/**
	 * Returns true when the title matched one of the three entry types, even if the value was
	 * rejected. Text that Integer.parseInt or Long.parseLong cannot parse throws before resetBox
	 * runs.
	 */
	public static boolean check(String number){
		int value;
		long percent;
		boolean returnValue;
		if(GameController.getInstance().title
				.equals(NUMBER_TEXT)){
			// This entry has no bounds check, so any int is kept and saved.
			BackgroundLoader.numberValue = value = Integer.parseInt(number);
			GameScreen.infoPanel.addInfo(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470B0D93D5C90C5447") + value,
					checkValues[0]);
			RecordStoreUtil.writeString(StringDecoder.decode("3B050B020C261A0E1A"),
					String.valueOf(BackgroundLoader.numberValue));
			resetBox();
			returnValue = checkValues[1]!=0;
		}else if(GameController.getInstance().title
				.equals(PERCENT_TEXT)){
			percent = Long.parseLong(number);
			// Example: entering 30 keeps 70, while 101 or -5 only posts a message and keeps the
			// old value. The box is reset either way.
			if(percent>=0 && percent<=100){
				// the complement of the entered percentage is kept
				BackgroundLoader.percentValue = 100 - percent;
				GameScreen.infoPanel.addInfo(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A5255") + percent,
						checkValues[0]);
				RecordStoreUtil.writeString(StringDecoder.decode("3B050B020C2213020D"),
						String.valueOf(BackgroundLoader.percentValue));
			}else{
				GameScreen.infoPanel.addInfo(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A48018FDCC345424FACE48FDDD70B525E5845"),
						checkValues[0]);
			}
			resetBox();
			returnValue = checkValues[1]!=0;
		}else if(GameController.getInstance().title
				.equals(RANGE_TEXT)){
			value = Integer.parseInt(number);
			// If the value is out of range, the stored value stays unchanged.
			if(value>=checkValues[2] && value<=checkValues[3]){
				BackgroundLoader.rangeValue = value;
				RecordStoreUtil.writeString(StringDecoder.decode("2B1A02081A2735"),
						String.valueOf(BackgroundLoader.rangeValue));
			}else{
				GameScreen.infoPanel.addInfo(StringDecoder.decode("25B6CE12480B93D4E91B4E1389DED94F45444EA3F984C8D006555F515F52455D5940"),
						checkValues[0]);
			}
			resetBox();
			returnValue = checkValues[1]!=0;
		}else{
			// For any other title, the box is left untouched.
			returnValue = checkValues[0] !=0;
		}
		return returnValue;
	}

	
	public static void cancel(){
		// The reset happens only for these three types, so other uses of the box keep their state.
		if(GameController.getInstance().title
				.equals(NUMBER_TEXT)
				||GameController.getInstance().title
					.equals(PERCENT_TEXT)
							||GameController.getInstance().title
								.equals(RANGE_TEXT)){
			resetBox();
		}
	}
	public static void configure(String type,String title){
		GameController.getInstance().rightCommand.title = StringDecoder.decode("ACE5ADD40602");
		GameController.getInstance().title = type;
		GameController.getInstance().textField.title = title;
		GameController.getInstance().address = "";
		// While a dialog is open, the box is only retitled and is neither enabled nor switched to
		// input type 1.
		if(MathUtil.currentDialog == null){
			GameController.getInstance().enabled = checkValues[1]!=0;
			GameController.getInstance().textField.setInputType(checkValues[1]);
			if(MathUtil.isTouch){
				GameController.getInstance().textField
						.perform(0, null);
			}
		}
	}
	/**
	 * Sets input type back to checkValues[0], which is 0, undoing the 1 that configure set.
	 */
	private static void resetBox(){
		GameController.getInstance().title = StringDecoder.decode("2B1D0F1348");
		GameController.getInstance().textField.title = StringDecoder.decode("2B1D0F13");
		GameController.getInstance().textField
				.setInputType(checkValues[0]);
	}
	
}
