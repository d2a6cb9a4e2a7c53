package nro;

import java.awt.Desktop;
import java.net.URI;

import unnamed.GameApp;
import unnamed.GameInfo;

/**
 * Handles the command ids dispatched to this handler; each id compares against an entry of the
 * shared constants table, so the table must be loaded before any command arrives.
 */
public final class GameLauncher extends BaseCanvasHandler implements ActionHandler {

	private static int busyCount;
	private String entries[];
	private static int constants[];
	private static boolean restoreMenu;

	public final void tup100(int i, Object obj) {
		if (i == constants[28]) {
			int ami;
			if (System.getProperty(StringCodec.decode("07064009090817")).indexOf(StringCodec.decode("3F1C0003071201")) != constants[22]) {
				ami = constants[3];
			} else {
				ami = constants[1];
			}
			try {
				if (ami != 0) {
					Desktop.getDesktop().browse(new URI(GameInfo.statusText));
				} else {
					GameMidlet.midlet.platformRequest(GameInfo.statusText);
				}
			} catch (Exception exception) {
			}
			// The app is shut down whether or not opening the link succeeded, since any exception
			// is swallowed above.
			GameMidlet.midlet.notifyDestroyed();
			GameApp.exitGame();
		}
		if (i == constants[29]) {
			try {
				GameMidlet.midlet.platformRequest((String) obj);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			GameMidlet.midlet.notifyDestroyed();
			GameApp.exitGame();
		}
		if (i == constants[30]) {
			pendingCommand = null;
			Popup.active = null;
			pendingData = null;
			Game.instance.inputEnabled = constants[3] != 0;
			Popup.soundOn = constants[1] != 0;
			if (restoreMenu) {
				Game.instance.panel.pendingFlag = constants[1];
				Game.instance.panel.focus.cursor = constants[9];
			}
		}
		if (i == constants[31]) {
			int j;
			// While anything is still marked busy, advancing is ignored so the dialog stays on its
			// current entry.
			if (busyCount > 0) {
				return;
			}
			// show the next entry, or close once the last one has been shown
			if ((j = current.currentIndex) + 1 >= current.entries.length) {
				Popup.active = null;
				current = null;
				Game.instance.inputEnabled = constants[3] != 0;
				Popup.soundOn = constants[1] != 0;
				// A pending menu takes priority: it is dismissed and the menu restore below is
				// skipped.
				if (pendingMenu != null) {
					dismiss(pendingMenu);
					pendingMenu = null;
					pendingTarget = null;
					return;
				}
				if (restoreMenu) {
					Game.instance.panel.pendingFlag = constants[1];
					for (int k = constants[1]; k < Game.instance.panel.items.size(); k++) {
						if (((MenuItem) Game.instance.panel.items.elementAt(k)).selected == constants[32]) {
							((MenuItem) Game.instance.panel.items.elementAt(k)).selected = constants[9];
						}
					}
				}
				return;
			}
			GameLauncher next;
			(next = create(current.entries[j + 1], current.menuTitle, current.type)).currentIndex = j + 1;
			next.entries = current.entries;
			next.cursorPos = current.cursorPos;
			current = next;
		}
	}

}
