package unnamed;

import game.Player;
import nro.Coordinates;
import nro.RecordStoreUtil;

/**
 * Holds the helper settings that the forms load and save and the helpers read. The comment before
 * each group names the forms that load and save it; forms that use the same name share the field.
 */
public class BackgroundLoader {
    // The frame time that the loop in FrameLoopCanvas sleeps, in milliseconds; screen.GameScreen
    // (the power-save screen) raises it while it shows.
    public static long delay = 40L;

    // game.ui.SettingsScreen
    public static byte primarySetting;
    public static byte secondarySetting;

    // The choice that ui.SettingsScreen, ui.SettingsMenu and unnamed.caiDatKhac each load from
    // their own store and save: one field, as the forms name it. The form loaded last (or saved
    // last) holds it.
    public static byte mode;
    // ui.ThreeValueScreen's choice: it has three entries, and a 2 in the two-entry forms' mode
    // would be an index past their lists.
    public static byte valuesMode;

    // ui.SettingsScreen
    public static String name;
    public static int value;

    // The numbers that ui.ThreeValueScreen (the first three), ui.ScheduleScreen (all four) and
    // screen.SettingsScreen (the first two) load and save, one field each as the forms name them;
    // features.ThrottledPreloader (auto-cast) reads firstValue as its percent.
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;

    // ui.ScheduleScreen
    public static byte selectedOption;

    // ui.OptionsScreen; loader.FontImageLoader (auto-chat) reads them: mode (0 chat, 1 notice),
    // its texts and the interval in milliseconds. ui.NameScreen loads and saves savedText too.
    public static byte savedFlag;
    public static String savedText;
    public static int savedNumber;

    // ui.SettingsMenu
    public static long timeout;

    // screen.SettingsScreen; features.ThrottledPreloader (auto-cast) reads firstChoice: mode (0 on
    // cool-down, 1 at a ratio).
    public static byte firstChoice;
    public static int secondChoice;

    // screens.OptionsScreen
    public static byte soundIndex;
    public static int musicVolume;
    public static byte musicEnabled;
    public static int sfxVolume;

    // settings.SettingsScreen
    public static byte speed;
    public static byte difficulty;
    public static String userName;

    // unnamed.caiDatKhac
    public static byte pageSizeLimit;

    // unnamed.setUpTanSat
    public static byte evictionPolicy;
    public static byte modeIndex;
    public static byte cacheFlag;

    // The map helpers. Set while the helpers hold off (guard.Guard reads it); nothing sets it yet.
    public static boolean suspended;

    // Whether the local player is knocked out: bot.TimedTask then saves its place and returns to it.
    public static boolean isKnockedOut() {
        return Player.local().knockedOut;
    }

    // Walks the local player to the map point (x, y): navigation.TaskRunner's moves.
    public static void walkTo(int x, int y) {
        Player me = Player.local();
        // Only the target and the facing change here; the player's x and y stay as they are.
        me.target = new Coordinates(x, y);
        // Faces left (-1) when the target lies left of the player, else right (1); a target
        // straight above or below gives right.
        me.direction = me.x > x ? -1 : 1;
    }

    // A helper's switch kept in a record store of its own (drawing.GridDrawer's): off when none.
    public static boolean getFlag(String store) {
        // Any stored byte other than 1 reads as off.
        return RecordStoreUtil.readByte(store) == 1;
    }

    public static void setFlag(String store, boolean on) {
        // Stores 1 for on and 0 for off, the two values getFlag tells apart.
        RecordStoreUtil.writeByte(store, on ? 1 : 0);
    }

    // input.ValueChecker: the values typed in the chat box, kept in its own stores.
    public static int numberValue;
    public static long percentValue;
    public static int rangeValue;

    // timer.TimedTrigger fires when the local player's score reaches it; no form sets it.
    public static long THRESHOLD = 1000000L;

    // Auto-cast (features.ThrottledPreloader) waits while the local player has no health left.
    public static boolean isOutOfHealth() {
        // Zero or below counts as out, so a health driven past zero still holds auto-cast.
        return Player.local().hp <= 0;
    }
}
