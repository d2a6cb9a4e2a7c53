package unnamed;

import game.Player;
import nro.Coordinates;
import nro.RecordStoreUtil;

/**
 * Holds the helper settings that the forms load and save and the helpers read. Each form's value
 * has a field of its own; the comment before each group names the form that loads and saves it.
 */
public class BackgroundLoader {
    // The frame time that the loop in FrameLoopCanvas sleeps, in milliseconds; screen.GameScreen
    // (the power-save screen) raises it while it shows.
    public static long delay = 40L;

    // game.ui.SettingsScreen
    public static byte primarySetting;
    public static byte secondarySetting;

    // ui.SettingsScreen
    public static byte mode;
    public static String name;
    public static int value;

    // ui.ThreeValueScreen
    public static byte valuesMode;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;

    // ui.ScheduleScreen
    public static byte selectedOption;
    public static int startHour;
    public static int startMinute;
    public static int endHour;
    public static int endMinute;

    // ui.OptionsScreen; loader.FontImageLoader (auto-chat) reads them: mode (0 chat, 1 notice),
    // its texts and the interval in milliseconds.
    public static byte savedFlag;
    public static String savedText;
    public static int savedNumber;

    // ui.NameScreen
    public static String nameText;

    // ui.SettingsMenu
    public static byte timeoutMode;
    public static long timeout;

    // screen.SettingsScreen; features.ThrottledPreloader (auto-cast) reads the first two: mode (0
    // on cool-down, 1 at a ratio) and the percent.
    public static byte firstChoice;
    public static int firstNumber;
    public static int secondNumber;
    public static byte secondChoice;

    // screens.OptionsScreen
    public static byte soundIndex;
    public static int musicVolume;
    public static byte musicEnabled;
    public static int sfxVolume;

    // settings.SettingsScreen
    public static byte speed;
    public static byte difficult;
    public static String uName;

    // unnamed.caiDatKhac
    public static byte backgroundMode;
    public static byte pageSizeLimit;

    // unnamed.setUpTanSat
    public static byte evictionPolicy;
    public static byte modeIndex;
    public static byte cacheFlag;

    // The map helpers. Set while the helpers hold off (guard.Guard reads it); nothing sets it yet.
    public static boolean suspended;

    // Whether the local player is knocked out: bot.TimedTask then saves its place and returns to it.
    public static boolean isActive() {
        return Player.local().knockedOut;
    }

    // Walks the local player to the map point (x, y): navigation.TaskRunner's moves.
    public static void focusAt(int x, int y) {
        Player me = Player.local();
        me.target = new Coordinates(x, y);
        me.direction = me.x > x ? -1 : 1;
    }

    // A helper's switch kept in a record store of its own (drawing.GridDrawer's): off when none.
    public static boolean getFlag(String store) {
        return RecordStoreUtil.readByte(store) == 1;
    }

    public static void setFlag(String store, boolean on) {
        RecordStoreUtil.writeByte(store, on ? 1 : 0);
    }

    // input.ValueChecker: the values typed in the chat box, kept in its own stores.
    public static int numberValue;
    public static long percentValue;
    public static int rangeValue;

    // timer.TimedTrigger fires when the local player's score reaches it; no form sets it.
    public static long THRESHOLD = 1000000L;

    // Auto-cast (features.ThrottledPreloader) waits while the local player has no health left.
    public static boolean isFinished() {
        return Player.local().hp <= 0;
    }
}
