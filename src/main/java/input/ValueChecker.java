package input;

import game.GameScreen;
import nro.GameController;
import nro.RecordStoreUtil;

import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * Routes text submitted from the shared InputDialog by its mode: stores the parsed value, logs it
 * and persists it, then resets the dialog.
 */
public final class ValueChecker
{
	// false, true, lower and upper bound of the range input
	private static int[] state;
	public static String NUMBER_TEXT;
	public static String ERROR_TEXT;
	public static String RANGE_TEXT;
	static {
		initState();
		NUMBER_TEXT = StringDecoder.decode("3C94D5F60B45B6FE89CEF7470B0D93D5C90C");
		ERROR_TEXT = StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A");
		RANGE_TEXT = StringDecoder.decode("25B6CE12480B93D4E91B4E05090619081A1A1B090C");
		// What check() kept comes back from its stores, as after a restart.
		String kept = RecordStoreUtil.readString(StringDecoder.decode("3B050B020C261A0E1A"));
		BackgroundLoader.numberValue = kept == null ? 0 : Integer.parseInt(kept);
		kept = RecordStoreUtil.readString(StringDecoder.decode("3B050B020C2213020D"));
		BackgroundLoader.percentValue = kept == null ? 0 : Long.parseLong(kept);
		kept = RecordStoreUtil.readString(StringDecoder.decode("2B1A02081A2735"));
		BackgroundLoader.rangeValue = kept == null ? 0 : Integer.parseInt(kept);
	}
	
	private static void initState(){
		state = new int[4];
		// x & ~x is always 0, so state[0] is 0 and state[1] is 1; check() returns one of these as
		// its result.
		state[0] = 25 & ~25;
		state[1] = 1;
		state[2] = -1;
		// The range accepts -1 through 16777215 inclusive, e.g. 5 is stored and 16777216 is
		// rejected.
		state[3] = 0xFFFFFF & 0xFFFFFF;
	}
	
	public static boolean check(String number){
		int value;
		long work;
		boolean returnValue;
		if(GameController.getInstance().title
				.equals(NUMBER_TEXT)){
			// parseInt throws NumberFormatException on empty or non-numeric text, so nothing is
			// saved or cleared in that case.
			BackgroundLoader.numberValue = value = Integer.parseInt(number);
			GameScreen.infoPanel.addInfo(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470B0D93D5C90C5447") + value,
					state[0]);
			RecordStoreUtil.writeString(StringDecoder.decode("3B050B020C261A0E1A"),
					String.valueOf(BackgroundLoader.numberValue));
			// The dialog is reset before returning true, so a later check() with no matching mode
			// returns false.
			clearState();
			returnValue = state[1]!=0;
		}else if(GameController.getInstance().title
				.equals(ERROR_TEXT)){
			work = Long.parseLong(number);
			if(work>=0 && work<=100){
				// the complement of the entered percentage is kept
				BackgroundLoader.percentValue = 100 - work;
				GameScreen.infoPanel.addInfo(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A5255") + work,
						state[0]);
				RecordStoreUtil.writeString(StringDecoder.decode("3B050B020C2213020D"),
						String.valueOf(BackgroundLoader.percentValue));
			}else{
				GameScreen.infoPanel.addInfo(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A48018FDCC345424FACE48FDDD70B525E5845"),
						state[0]);
			}
			clearState();
			returnValue = state[1]!=0;
		}else if(GameController.getInstance().title
				.equals(RANGE_TEXT)){
			value = Integer.parseInt(number);
			if(value>=state[2] && value<=state[3]){
				BackgroundLoader.rangeValue = value;
				RecordStoreUtil.writeString(StringDecoder.decode("2B1A02081A2735"),
						String.valueOf(BackgroundLoader.rangeValue));
			}else{
				GameScreen.infoPanel.addInfo(StringDecoder.decode("25B6CE12480B93D4E91B4E1389DED94F45444EA3F984C8D006555F515F52455D5940"),
						state[0]);
			}
			clearState();
			returnValue = state[1]!=0;
		}else{
			// Any other mode is left untouched and reported as not handled.
			returnValue = state[0] !=0;
		}
		return returnValue;
	}

	
	public static void refresh(){
		if(GameController.getInstance().title
				.equals(NUMBER_TEXT)
				||GameController.getInstance().title
					.equals(ERROR_TEXT)
							||GameController.getInstance().title
								.equals(RANGE_TEXT)){
			clearState();
		}
	}
	public static void configure(String type,String title){
		GameController.getInstance().view.title = StringDecoder.decode("ACE5ADD40602");
		GameController.getInstance().title = type;
		GameController.getInstance().engine.title = title;
		GameController.getInstance().address = "";
		// The dialog is only shown and focused when no other dialog is active; its fields are set
		// either way.
		if(MathUtil.currentDialog == null){
			GameController.getInstance().enabled = state[1]!=0;
			GameController.getInstance().engine.setInputType(state[1]);
			if(MathUtil.isTouch){
				GameController.getInstance().engine
						.requestFocus();
			}
		}
	}
	private static void clearState(){
		GameController.getInstance().title = StringDecoder.decode("2B1D0F1348");
		GameController.getInstance().engine.title = StringDecoder.decode("2B1D0F13");
		GameController.getInstance().engine
				.setInputType(state[0]);
	}
	
}
