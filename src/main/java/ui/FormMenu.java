package ui;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import game.GameMidlet;
import nro.IActionListener;
import screen.GameScreen;
import screens.GameConfigScreen;
import unnamed.GameCanvasView;
import unnamed.MathUtil;
import unnamed.caiDatKhac;
import unnamed.setUpTanSat;

/**
 * The game canvas's menu command: it opens the in-canvas menu with one entry for each helper
 * settings form and one for the power-save screen; each entry shows its form or screen.
 */
public final class FormMenu implements IActionListener {
    private static final int OPEN = -1;
    private static final String[] CAPTIONS = {
        "game.ui.SettingsScreen", "ui.SettingsScreen", "ui.ThreeValueScreen", "ui.ScheduleScreen",
        "ui.OptionsScreen", "ui.NameScreen", "ui.SettingsMenu", "screen.SettingsScreen",
        "screens.OptionsScreen", "screens.GameConfigScreen", "settings.SettingsScreen",
        "caiDatKhac", "setUpTanSat", "Power save"
    };

    // The soft key that the base screen shows on the left unless a screen sets its own.
    public static final GameCanvasView command = new GameCanvasView("Menu", new FormMenu(), OPEN, null);

    public void perform(int actionId, Object param) {
        switch (actionId) {
            case OPEN:
                Vector entries = new Vector();
                for (int i = 0; i < CAPTIONS.length; i++) {
                    entries.addElement(new GameCanvasView(CAPTIONS[i], this, i, null));
                }
                MathUtil.menu.open(entries);
                break;
            case 0: new game.ui.SettingsScreen().showSettings(); break;
            case 1: new SettingsScreen().showSettings(); break;
            case 2: new ThreeValueScreen().restoreSelection(); break;
            case 3: new ScheduleScreen().showChoice(); break;
            case 4: new OptionsScreen().reset(); break;
            case 5: Display.getDisplay(GameMidlet.instance).setCurrent(new NameScreen().form); break;
            case 6: new SettingsMenu().showSettings(); break;
            case 7: new screen.SettingsScreen().loadSettings(); break;
            case 8: new screens.OptionsScreen().showSettings(); break;
            case 9: new GameConfigScreen().show(); break;
            case 10: new settings.SettingsScreen().applySettings(); break;
            case 11: new caiDatKhac().showSettings(); break;
            case 12: new setUpTanSat().restoreSettings(); break;
            case 13: new GameScreen("Power save: press a key").activate(); break;
        }
    }
}
