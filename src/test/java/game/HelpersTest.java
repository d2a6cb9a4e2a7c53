package game;

import static game.TestMidlet.body;
import static game.TestMidlet.client;
import static game.TestMidlet.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import features.ThrottledPreloader;
import input.ValueChecker;
import loader.FontImageLoader;
import nro.GameController;
import timer.TimedTrigger;
import unnamed.BackgroundLoader;
import unnamed.MathUtil;
import unnamed.StringDecoder;
import unnamed.TextResources;

/** The chat and combat helpers in the game, switched on from the canvas menu. */
public class HelpersTest {

    @BeforeClass
    public static void start() throws Exception {
        // Record stores of this run's own, so the forms and the typed values start from defaults.
        TestMidlet.ownStores("helpers");
        TestMidlet.enterGame();
    }

    // Opens the canvas menu with its soft key and chooses the entry whose caption starts so.
    static void menu(String caption) throws Exception {
        TestMidlet.press(-6);
        TestMidlet.frames();
        // The menu's entries, read through the helper's field lookup.
        Vector entries = (Vector) TestMidlet.field(MathUtil.menu, "commands");
        int index = TestMidlet.menuEntry(caption);
        // The menu wraps round: up from the first entry is the last.
        for (int i = 0; i < entries.size() - index; i++) {
            // From entry 0, size - index presses up land on index. With 5 entries and index 3,
            // that is 0 to 4 to 3. Index 0 takes a full turn back to 0.
            TestMidlet.press(-1);
            TestMidlet.frames();
        }
        // Fire chooses the highlighted entry.
        TestMidlet.press(-5);
        TestMidlet.frames();
    }

    // Types the text in the open chat box and sends it with OK (the box takes one OK a second).
    static void send(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            TestMidlet.press(text.charAt(i));
        }
        // Waits past the box's one-second guard so the OK is taken.
        Thread.sleep(1100);
        TestMidlet.press(-6);
        TestMidlet.frames();
    }

    // The stats message: health of 100, energy 100 of 100, level, score; skill 0 selected, skills 0
    // and 7 (cool-downs 500 and 1000 ms), as the stand-in sends them at login.
    static void stats(int hp, int level, long score) throws Exception {
        client.send(Service.PLAYER_STATS, body(hp, 100, 100, 100, (byte) level, score, (byte) 0, (byte) 2,
                (byte) 0, 500, (byte) 7, 1000));
        // The message is handled on the client's own thread. The pause lets it take effect before
        // the caller checks.
        Thread.sleep(200);
    }

    @Test
    public void autoCastCastsTheSkillWhenReadyAndInRatioModeOnlyAtOrUnderThePercent() throws Exception {
        // Only messages sent after the switch is turned on are looked at.
        client.received.clear();
        menu("Auto-cast"); // on, with its form's values: cool-down mode, 50 %
        try {
            assertTrue(ThrottledPreloader.enabled);
            // Skill 7 is ready: selected, cast on the local player, then the player's own skill again.
            byte[] me = body(Player.local().id);
            assertArrayEquals(new byte[] {Service.SELECT_SKILL, 7}, next(Service.SELECT_SKILL, 3000));
            // USE_SKILL body: 0, 1, then the four bytes body() writes for the local id, then -1.
            assertArrayEquals(new byte[] {Service.USE_SKILL, 0, 1, me[0], me[1], me[2], me[3], -1},
                    next(Service.USE_SKILL, 1000));
            assertArrayEquals(new byte[] {Service.SELECT_SKILL, 0}, next(Service.SELECT_SKILL, 1000));
            // Ratio mode: past the skill's cool-down, nothing at 51 % health, a cast at 50 %.
            BackgroundLoader.firstChoice = 1;
            // 51 of the 100 maximum is one over the 50 % limit, so no cast comes within 1.5 s.
            stats(51, 1, 0);
            assertNull(next(Service.USE_SKILL, 1500));
            stats(50, 1, 0);
            assertArrayEquals(new byte[] {Service.USE_SKILL, 0, 1, me[0], me[1], me[2], me[3], -1},
                    next(Service.USE_SKILL, 1000));
        } finally {
            // Switched off before the reset, so the full health sent next casts nothing and later
            // tests start without it.
            ThrottledPreloader.enabled = false;
            stats(100, 1, 0);
        }
    }

    static int color(int line) throws Exception {
        // The info panel keeps one font per line, in the same order as its texts.
        Object font = ((Vector) TestMidlet.field(GameScreen.infoPanel, "fonts")).elementAt(line);
        return (Integer) TestMidlet.field(font, "color");
    }

    @Test
    public void aKeywordInIncomingChatIsMatchedAndNamesTheFilterRefusesAreLeftOut() throws Exception {
        TextResources.keywordList = "gold" + StringDecoder.decode("53") + "sale";
        client.send(Service.CHAT, body("Ann", "Cheap GOLD here"));
        client.send(Service.CHAT, body("Ann", "hello"));
        // Waits for the later message, so both lines are in the panel by then.
        TestMidlet.waitUntil(5000, 20, () -> GameScreen.infoPanel.texts.contains("Ann: hello"));
        Vector texts = GameScreen.infoPanel.texts;
        // Matching ignores case: "gold" marks "GOLD" yellow, and a line without a keyword stays
        // white.
        assertEquals(0xFFFF00, color(texts.indexOf("Ann: Cheap GOLD here")));
        assertEquals(0xFFFFFF, color(texts.indexOf("Ann: hello")));

        // Map 1 again with three others there: a lowercase name and one with a refused prefix go.
        client.send(Service.MAP_INFO, body((short) 1, (byte) 0, (byte) 1, (byte) 2, 2, (byte) 2, (short) 1,
                (short) 2, 4, (byte) 1, (short) 3, (byte) 1, (short) 456, (short) 168, (short) 480, (short) 216,
                false, false, "0A1B", (byte) 3, 7, "Ann", (short) 100, (short) 216, (byte) 0, 8, "bob",
                (short) 120, (short) 216, (byte) 0, 9, StringDecoder.decode("4B") + "Cid", (short) 140,
                (short) 216, (byte) 0, (short) 48, (short) 216));
        // The list starts with only the local player, so any change means the map message was
        // handled.
        TestMidlet.waitUntil(5000, 20, () -> GameScreen.players.size() != 1);
        // Of the three, only Ann stays: "bob" starts lowercase and the third name carries the
        // refused prefix.
        assertEquals(2, GameScreen.players.size());
        assertSame(Player.local(), GameScreen.players.elementAt(0));
        assertEquals("Ann", ((Player) GameScreen.players.elementAt(1)).name);
    }

    @Test
    public void valuesTypedInTheChatBoxAreKeptOrRefusedAndComeBackAfterARestart() throws Exception {
        menu("Number");
        send("42");
        TestMidlet.press(-7); // the empty box closes
        TestMidlet.frames();
        menu("Percent");
        // 150 is over 100, so the percent is refused and stays 0.
        send("150");
        TestMidlet.press(-7);
        TestMidlet.frames();
        menu("Range");
        send("5");
        TestMidlet.press(-7);
        TestMidlet.frames();
        assertFalse(GameController.getInstance().enabled);
        assertEquals(42, BackgroundLoader.numberValue);
        assertEquals(0L, BackgroundLoader.percentValue);
        assertEquals(5, BackgroundLoader.rangeValue);
        Vector texts = GameScreen.infoPanel.texts;
        // The notice for a kept number ends with the number itself.
        assertTrue(texts.contains(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470B0D93D5C90C5447") + 42));
        assertTrue(texts.contains(StringDecoder.decode("3C94D5F60B45B6FE89CEF7470F041F0A48018FDCC345424FACE48FDDD70B525E5845")));

        // A restart: the program's classes loaded afresh, the record stores kept.
        ClassLoader fresh = TestMidlet.restartedClasses();
        // ValueChecker is initialised first in the fresh loader. The values checked next come from
        // the kept record stores, not from this run's statics.
        Class.forName("input.ValueChecker", true, fresh);
        Class loader = fresh.loadClass("unnamed.BackgroundLoader");
        // Read by reflection, because the fresh loader's classes are distinct from the ones this
        // test links to.
        assertEquals("42 0 5", loader.getField("numberValue").get(null) + " "
                + loader.getField("percentValue").get(null) + " " + loader.getField("rangeValue").get(null));
    }

    @Test
    public void textThatIsNoNumberKeepsNothingAndAnEmptyCloseGivesTheValueUp() throws Exception {
        int kept = BackgroundLoader.numberValue;
        client.received.clear();
        menu("Number");
        send("abc");
        // Not a number: nothing kept, nothing sent as chat, the box still asks for the number.
        assertEquals(kept, BackgroundLoader.numberValue);
        assertNull(next(Service.CHAT, 500));
        // While the box still waits for a number, its title is the very NUMBER_TEXT object.
        assertSame(ValueChecker.NUMBER_TEXT, GameController.getInstance().title);
        TestMidlet.press(-7); // closes empty
        TestMidlet.frames();
        assertFalse(ValueChecker.NUMBER_TEXT.equals(GameController.getInstance().title));
        // So the next text in the box, opened by the screen's Chat key, is chat.
        TestMidlet.press(-7);
        TestMidlet.frames();
        send("7");
        // The same text that was refused as a number now goes out as plain chat, the command byte
        // then the text.
        assertArrayEquals(body((byte) Service.CHAT, "7"), next(Service.CHAT, 3000));
        // Text sent as chat leaves the kept number unchanged.
        assertEquals(kept, BackgroundLoader.numberValue);
        TestMidlet.press(-7);
        TestMidlet.frames();
    }

    @Test
    public void autoChatSendsItsTextsInTurnAtTheIntervalToChatOrTheNoticeChannel() throws Exception {
        Class.forName("ui.OptionsScreen"); // its form's saved values load, then these take their place
        // Flag 0 sends to chat. Flag 1, set below, sends to the notice channel.
        BackgroundLoader.savedFlag = 0;
        BackgroundLoader.savedText = "one" + StringDecoder.decode("53") + "two";
        // A 600 ms interval. The gaps are checked at 400 ms or more, which leaves room for when
        // each message is picked up.
        BackgroundLoader.savedNumber = 600;
        client.received.clear();
        menu("Auto-chat");
        try {
            String[] said = new String[3];
            long[] at = new long[3];
            for (int i = 0; i < 3; i++) {
                byte[] m = next(Service.CHAT, 3000);
                at[i] = System.currentTimeMillis();
                // Skips the command byte and reads the UTF text after it.
                said[i] = new java.io.DataInputStream(new java.io.ByteArrayInputStream(m, 1, m.length - 1)).readUTF();
            }
            assertArrayEquals(new String[] {"one", "two", "one"}, said);
            assertTrue(at[1] - at[0] >= 400 && at[2] - at[1] >= 400);
            // A text of fewer entries than the turn reached (the second): it starts again at its first.
            BackgroundLoader.savedText = "only";
            assertArrayEquals(body(Service.CHAT, "only"), next(Service.CHAT, 3000));
            BackgroundLoader.savedText = "one" + StringDecoder.decode("53") + "two";
            // Notice mode, once the player's level is 5: the texts go to the notice channel.
            stats(100, 5, 0);
            BackgroundLoader.savedFlag = 1;
            byte[] first = next(Service.NOTICE, 3000);
            byte[] second = next(Service.NOTICE, 3000);
            // Two notices in a row differ: the turn still alternates between the texts.
            assertFalse(java.util.Arrays.equals(first, second));
            // Which text comes first depends on where the turn stood when the mode changed.
            assertTrue(java.util.Arrays.equals(first, body((byte) Service.NOTICE, "one"))
                    || java.util.Arrays.equals(first, body((byte) Service.NOTICE, "two")));
        } finally {
            // Switched off before the reset, so no more texts go out after the test.
            FontImageLoader.enabled = false;
            stats(100, 1, 0);
        }
    }

    @Test
    public void theTriggerShowsTheGameAgainOnceTheScoreReachesTheThreshold() throws Exception {
        menu("Score trigger");
        try {
            assertTrue(TimedTrigger.enabled);
            menu("game.ui.SettingsScreen"); // a form over the game
            Display display = Display.getDisplay(GameMidlet.instance);
            // The form now holds the display instead of the canvas.
            assertFalse(display.getCurrent() == MathUtil.instance);
            // One under the threshold: the form stays.
            stats(100, 1, BackgroundLoader.THRESHOLD - 1);
            TestMidlet.frames();
            assertFalse(display.getCurrent() == MathUtil.instance);
            // Exactly the threshold is enough to bring the canvas back.
            stats(100, 1, BackgroundLoader.THRESHOLD);
            TestMidlet.waitUntil(3000, 20, () -> display.getCurrent() == MathUtil.instance);
            assertSame(MathUtil.instance, display.getCurrent());
        } finally {
            TimedTrigger.enabled = false;
            stats(100, 1, 0);
        }
    }
}
