package ui;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import bot.Navigator;
import bot.TimedTask;
import drawing.GridDrawer;
import features.ThrottledPreloader;
import game.GameMidlet;
import game.Player;
import guard.Guard;
import input.ValueChecker;
import loader.FontImageLoader;
import navigation.TaskRunner;
import nro.GameController;
import nro.IActionListener;
import screen.GameScreen;
import screens.GameConfigScreen;
import threads.PollingThread;
import timer.TimedTrigger;
import tools.LineRenderer;
import unnamed.BackgroundLoader;
import unnamed.GameCanvasView;
import unnamed.MathUtil;
import unnamed.StringDecoder;
import unnamed.caiDatKhac;
import unnamed.setUpTanSat;

/**
 * The game canvas's menu command: it opens the in-canvas menu with one entry for each helper
 * settings form and one for the power-save screen; each entry shows its form or screen.
 */
public final class FormMenu implements IActionListener {
    /**
     * -1 cannot match any caption index (0 to 13), any helper id or the ids from 100 up.
     */
    private static final int OPEN = -1;
    /**
     * Each caption's index is its action id, so cases 0 to 13 below must keep this order.
     */
    private static final String[] CAPTIONS = {
        "game.ui.SettingsScreen", "ui.SettingsScreen", "ui.ThreeValueScreen", "ui.ScheduleScreen",
        "ui.OptionsScreen", "ui.NameScreen", "ui.SettingsMenu", "screen.SettingsScreen",
        "screens.OptionsScreen", "screens.GameConfigScreen", "settings.SettingsScreen",
        "caiDatKhac", "setUpTanSat", "Power save"
    };

    // In the game, the map helpers' entries follow: each helper's switch, TaskRunner's three moves.
    private static final int HELPERS = 40;
    /**
     * 48 sits just past the eight helper ids 40 to 47.
     */
    private static final int LOCK_ON = 48;

    // The soft key that the base screen shows on the left unless a screen sets its own.
    public static final GameCanvasView command = new GameCanvasView("Menu", new FormMenu(), OPEN, null);

    public void perform(int actionId, Object param) {
        switch (actionId) {
            case OPEN:
                Vector entries = new Vector();
                for (int i = 0; i < CAPTIONS.length; i++) {
                    entries.addElement(new GameCanvasView(CAPTIONS[i], this, i, null));
                }
                // The map helpers are only offered while the game screen is showing.
                if (MathUtil.currentScreen == game.GameScreen.getInstance()) {
                    // The order of this array fixes the ids HELPERS to HELPERS + 7 that the cases
                    // below handle.
                    String[] helpers = {"Auto-return" + onOff(TimedTask.enabled), "Move left", "Move right",
                        "Move centre", "Tile grid" + onOff(GridDrawer.enabled), "Zone pin" + onOff(PollingThread.running),
                        LineRenderer.target == null ? "Lock on a player" : "Unlock " + LineRenderer.target.name,
                        "Auto-flag" + onOff(Guard.enabled)};
                    for (int i = 0; i < helpers.length; i++) {
                        entries.addElement(new GameCanvasView(helpers[i], this, HELPERS + i, null));
                    }
                }
                // The helpers' switches, then the values typed in the chat box.
                entries.addElement(new GameCanvasView("Auto-cast" + onOff(ThrottledPreloader.enabled), this, AUTO_CAST, null));
                entries.addElement(new GameCanvasView("Auto-chat" + onOff(FontImageLoader.enabled), this, AUTO_CHAT, null));
                entries.addElement(new GameCanvasView("Score trigger" + onOff(TimedTrigger.enabled), this, TRIGGER, null));
                // The three value entries share one id. param carries which kind of value the chat
                // box is opened for.
                entries.addElement(new GameCanvasView("Number", this, VALUE, ValueChecker.NUMBER_TEXT));
                entries.addElement(new GameCanvasView("Percent", this, VALUE, ValueChecker.PERCENT_TEXT));
                entries.addElement(new GameCanvasView("Range", this, VALUE, ValueChecker.RANGE_TEXT));
                MathUtil.menu.open(entries);
                break;
            case 0: new game.ui.SettingsScreen().showSettings(); break;
            case 1: new SettingsScreen().showSettings(); break;
            case 2: new ThreeValueScreen().restoreSelection(); break;
            case 3: new ScheduleScreen().showChoice(); break;
            case 4: new OptionsScreen().showSettings(); break;
            case 5: Display.getDisplay(GameMidlet.instance).setCurrent(new NameScreen().form); break;
            case 6: new SettingsMenu().showSettings(); break;
            case 7: new screen.SettingsScreen().loadSettings(); break;
            case 8: new screens.OptionsScreen().showSettings(); break;
            case 9: new GameConfigScreen().show(); break;
            case 10: new settings.SettingsScreen().applySettings(); break;
            case 11: new caiDatKhac().showSettings(); break;
            case 12: new setUpTanSat().restoreSettings(); break;
            case 13: new GameScreen("Power save: press a key").activate(); break;
            case HELPERS:
                TimedTask.enabled = !TimedTask.enabled;
                // Navigator is reset both when turning the switch on and when turning it off.
                Navigator.reset();
                break;
            case HELPERS + 1: TaskRunner.focusLeft(); break;
            case HELPERS + 2: TaskRunner.focusRight(); break;
            case HELPERS + 3: TaskRunner.focusCenter(); break;
            case HELPERS + 4:
                // Kept in the record store that GridDrawer reads its switch from at start.
                GridDrawer.enabled = !GridDrawer.enabled;
                BackgroundLoader.setFlag(StringDecoder.decode("241A19201A0402070116"), GridDrawer.enabled);
                break;
            case HELPERS + 5:
                // On, it pins the map and zone the player is in now, and polls once a second.
                if (!PollingThread.running) {
                    // The zone is pinned before the flag is set and the thread started, so it is
                    // in place when the thread begins.
                    PollingThread.pin();
                    PollingThread.running = true;
                    new PollingThread().start();
                } else {
                    // Turning it off only clears the flag. No thread is stopped here.
                    PollingThread.running = false;
                }
                break;
            case HELPERS + 6:
                // Unlocks, or offers the other players on the map to lock on.
                Vector players = new Vector();
                // Index 0 is skipped. With a target set the loop does not run, so the entry only
                // unlocks.
                for (int i = 1; LineRenderer.target == null && i < game.GameScreen.players.size(); i++) {
                    Player player = (Player) game.GameScreen.players.elementAt(i);
                    players.addElement(new GameCanvasView(player.name, this, LOCK_ON, player));
                }
                // Cleared in both cases, so a target is set again only by picking a LOCK_ON entry.
                LineRenderer.target = null;
                if (players.size() > 0) {
                    MathUtil.menu.open(players);
                }
                break;
            case HELPERS + 7: Guard.enabled = !Guard.enabled; break;
            case LOCK_ON: LineRenderer.target = (Player) param; break;
            // A helper's switch; making its form loads the values the form saved.
            case AUTO_CAST: new screen.SettingsScreen(); ThrottledPreloader.enabled = !ThrottledPreloader.enabled; break;
            case AUTO_CHAT: new OptionsScreen(); FontImageLoader.enabled = !FontImageLoader.enabled; break;
            case TRIGGER: TimedTrigger.enabled = !TimedTrigger.enabled; break;
            // The chat box, opened for the value (its kind in param) that input.ValueChecker keeps.
            case VALUE:
                GameController box = GameController.getInstance();
                box.layOut();
                box.handler = game.GameScreen.getInstance();
                // The kind is passed as both arguments.
                ValueChecker.configure((String) param, (String) param);
                break;
        }
    }

    // The chat and combat helpers' entries.
    private static final int AUTO_CAST = 100;
    private static final int AUTO_CHAT = 101;
    private static final int TRIGGER = 102;
    private static final int VALUE = 103;

    private static String onOff(boolean on) {
        return on ? ": on" : ": off";
    }
}
