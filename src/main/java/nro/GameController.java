package nro;

import unnamed.GameCanvasView;
import unnamed.GeometryMath;
import unnamed.MathUtil;
import unnamed.StringDecoder;
import unnamed.TextResources;

public final class GameController  implements IActionListener { 

	private static GameController instance;
	public TField textField;

	public String title;
	private int boxWidth;
	private int boxHeight;
	private int boxX;
	private long lastTime = 0;

	public Listener handler;

	public GameCanvasView rightCommand; 
	private int boxY;
	/**
	 * gameconstants[13] is 0, so a new controller starts disabled. This works because the static
	 * block fills the array before any instance exists.
	 */
	public boolean enabled = gameconstants[13] != 0; //game controller enable/disable
	public String address;
	public GameCanvasView centerCommand;
	public GameCanvasView leftCommand;

	/**
	 * Handles the commands of the two buttons (ids 8000 and 8001).
	 */
	public final void perform(int actionId, Object param) {
		// The cases must match the ids given to the two buttons in layOut, gameconstants[0] =
		// 8000 and gameconstants[2] = 8001.
		switch (actionId) {
			case 8000: {
				StringDecoder.decode("18101C0107171F4F0B1D0F134854");
				GeometryMath.doNothing();

				if(this.handler != null){
					
					long now;
					
					// Ignore presses less than one second apart.
					if((now = System.currentTimeMillis()) - lastTime < 1000){
								return;
					}
					
					// The timestamp is stored only for a press that gets through, so repeated fast
					// presses never push the window forward.
					lastTime = now;

					this.handler.onResult(this.textField.getText(), address);
					textField.setText("");
				    rightCommand.title = TextResources.idleLabel;
					break;
				}
				break;
			}

			case 8001: {
				StringDecoder.decode("18101C0107171F4F0B1D0F134857");
				GeometryMath.doNothing();

				// The box is switched off and the handler told only when the field is
				// empty; the clear key below runs either way.
				if(textField.getText().equals("")){
					enabled = gameconstants[13] != 0;
					handler.onReset();
				}
				// the clear key deletes the last character
				textField.keyPress(8);
				
				break;
			}
		}
	}

	public final void layOut() {
       // The leftCommand uses id 8000 and the rightCommand uses id 8001. Both sit at the bottom margin offset
       // by gameconstants[1].
       leftCommand = new GameCanvasView(TextResources.okLabel, this, gameconstants[0], gameconstants[1], ((MathUtil.screenHeight - ScreenMetrics.bottomMargin) + gameconstants[1]));
       rightCommand = new GameCanvasView(TextResources.activeLabel, this, gameconstants[2], (MathUtil.screenWidth - gameconstants[3]), ((MathUtil.screenHeight - ScreenMetrics.bottomMargin) + gameconstants[1]));
       centerCommand = null;

       boxWidth = this.textField.width + gameconstants[4];
       boxHeight = this.textField.height + gameconstants[5];
       // This centres the box on the screen. For example, with screenWidth 240 the textField width is
       // 208 and boxWidth is 236, so boxX = 120 - 118 = 2.
       boxX = (MathUtil.screenWidth / gameconstants[6]) - (boxWidth / gameconstants[6]);
       boxY = this.textField.y - gameconstants[7];

       // boxX is computed before this 320 cap, so the cap changes only the width and the right
       // button's position.
       if (boxWidth > gameconstants[8]) {
           boxWidth = gameconstants[8];
       }

       leftCommand.x = boxX;
       rightCommand.x = boxX + boxWidth - gameconstants[9];

       // Alternative layout: buttons move to the bottom of the screen.
       if (MathUtil.isTouch) {
           textField.y -= gameconstants[10];
           boxY -= gameconstants[11];
           boxHeight += gameconstants[12];
           leftCommand.x = (MathUtil.screenWidth / gameconstants[6]) - gameconstants[9] - gameconstants[10];
           rightCommand.x = (MathUtil.screenWidth / gameconstants[6]) + gameconstants[10];
           leftCommand.y = MathUtil.screenHeight - gameconstants[12];
           rightCommand.y = MathUtil.screenHeight - gameconstants[12];
       }
   }

	/**
	 * This lazy singleton is not synchronized, so it assumes a single calling thread.
	 */
	public static GameController getInstance(){

		if(instance == null){
			instance = new GameController();
		}

		return instance;
	}

	public final void open(String address) {
		rightCommand.title = TextResources.idleLabel;
		this.address = address;

		if(MathUtil.currentDialog == null){
			enabled = gameconstants[1] != 0;

			if(MathUtil.isTouch){
				textField.perform(0, null);
			}
		}
	}

	public GameController() {
		centerCommand = null;
		title = new StringBuffer().append(TextResources.inputLabel).append(" ").toString();
		textField = new TField(0, 0);

		textField.title = TextResources.inputLabel;
		// The field is the screen width minus 32, capped at 250.
		textField.width = MathUtil.screenWidth - gameconstants[14];

		if(textField.width > gameconstants[15]){
			textField.width = gameconstants[15];
		}

		textField.height = ScreenMetrics.lineHeight + gameconstants[6];
		textField.x = MathUtil.screenWidth / gameconstants[6] - textField.width / gameconstants[6];
		textField.y = MathUtil.screenHeight / gameconstants[6];
		textField.focused = gameconstants[1] != 0;
		textField.setCapacity(gameconstants[16]);

	}

	public final void checkState() {
		if(enabled){
			// The dirty flag is cleared to false before the handler is notified, so each change is
			// reported once.
			if(textField.dirty){
				textField.dirty = gameconstants[13] != 0;

				handler.onResult(textField.getText(), address);
				textField.setText("");
				rightCommand.title = TextResources.idleLabel;
			}
		}
	}

	public final void open(int inputType, Listener l, String address) {
		rightCommand.title = TextResources.idleLabel;
		this.address = address;

		textField.setInputType(inputType);

		// The listener is kept and input is enabled only when the field has text and
		// no dialog is up.
		if(!textField.getText().equals("") && MathUtil.currentDialog == null){
			this.handler = l;

			enabled = gameconstants[1] != 0;
		}
	}

	public final void update(int inputType){

			if(enabled){
				textField.setInputType(inputType);
			}

			if(textField.getText().equals("")){
				rightCommand.title = TextResources.idleLabel;
			}
			else
				rightCommand.title = TextResources.activeLabel;
	}

	public final void draw(GameGraphics g) {
		if(enabled){

			SpriteDrawer.drawFrame(boxX, boxY, boxWidth, boxHeight, g);
			GameFont.normal.drawString(g, (new StringBuffer().append(title).append(address).toString()), textField.x, (textField.y - (MathUtil.isTouch?gameconstants[19]:gameconstants[20])), gameconstants[13]);
			SpriteDrawer.drawSoftKeys(g, leftCommand, centerCommand, rightCommand);
			textField.drawFrame(g);
		}
	}

	private static void initConstants() {
		gameconstants = new int[21];
		gameconstants[0] = 8000;
		gameconstants[1] = 1;
		gameconstants[2] = 8001;
		gameconstants[3] = 70;
		gameconstants[4] = 28;
		gameconstants[5] = 26;
		gameconstants[6] = 2;
		gameconstants[7] = 18;
		gameconstants[8] = 320;
		gameconstants[9] = 68;
		gameconstants[10] = 5;
		gameconstants[11] = 20;
		gameconstants[12] = 30;
		gameconstants[13] = 0;
		gameconstants[14] = 32;
		gameconstants[15] = 250;
		gameconstants[16] = 80;
		gameconstants[17] = 3;
		gameconstants[18] = -1;
		gameconstants[19] = 17;
		gameconstants[20] = 12;
	}

	private static int[] gameconstants;

	static {
		initConstants();
	}
}
