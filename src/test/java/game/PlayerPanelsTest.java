package game;

import static game.TestMidlet.client;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import nro.Catalog;
import nro.Coordinates;
import nro.Mascot;
import nro.Mapper;
import nro.MenuItem;
import nro.GameGraphics;
import nro.SpaceTravelScreen;
import nro.TimerBar;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * The player's panels in the game, reached through the stand-in server: the clan icon chooser, the
 * clan feed, space travel, skill cooldowns, the helper mascot, an item's description.
 */
public class PlayerPanelsTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame();
    }

    @Test
    public void choosingAClanIconSendsThatIconsIdAndTheServersClanComesBack() throws Exception {
        // The clan name comes first, then the icon count. Each icon is an id, a name, two ints, a
        // byte and a short, in the order the handler reads them.
        Message icons = new Message().utf("Stars").b(2);
        icons.b(3).utf("Sun").i(100).i(0).b(1).s(7);
        icons.b(5).utf("Moon").i(0).i(20).b(1).s(8);
        client.send(Service.CLAN_ICONS, icons.bytes());
        GameScreen screen = GameScreen.getInstance();
        waitFor(() -> screen.iconChooser.showing);
        assertTrue(screen.useOwnCommands);
        assertEquals(2, Catalog.items.size());
        TestMidlet.press(-2); // down: the second icon
        TestMidlet.frames();
        TestMidlet.press(-6); // Choose
        // No clan yet: a new clan (2) with the chosen icon and the name typed for it.
        assertArrayEquals(new Message().b(Service.CLAN_ICON).b(2).b(5).utf("Stars").bytes(),
                receive(Service.CLAN_ICON));
        // The name comes back only through the server's answer, so this wait shows the round trip
        // has finished.
        waitFor(() -> "Stars".equals(Player.local().clanName));
        assertEquals(5, Player.local().clanIcon);
        waitFor(() -> !screen.iconChooser.showing);
        assertFalse(screen.useOwnCommands);

        // In the clan, the chooser changes its icon (4), with no name.
        client.send(Service.CLAN_ICONS, new Message().utf("").b(1).b(3).utf("Sun").i(100).i(0).b(1).s(7).bytes());
        waitFor(() -> screen.iconChooser.showing);
        TestMidlet.frames();
        TestMidlet.press(-6);
        assertArrayEquals(new Message().b(Service.CLAN_ICON).b(4).b(3).utf("").bytes(), receive(Service.CLAN_ICON));
        waitFor(() -> Player.local().clanIcon == 3);
        waitFor(() -> !screen.iconChooser.showing);
    }

    @Test
    public void theChooserSendsNoIconAndPaintsNoRowThatItsListNoLongerHolds() throws Exception {
        // The server offers no icon: Choose sends nothing.
        client.send(Service.CLAN_ICONS, new Message().utf("").b(0).bytes());
        GameScreen screen = GameScreen.getInstance();
        waitFor(() -> screen.iconChooser.showing);
        TestMidlet.press(-6);
        // 500 ms is only how long the test waits for a message that must not come.
        assertNull(TestMidlet.next(Service.CLAN_ICON, 500));
        TestMidlet.press(-7);
        waitFor(() -> !screen.iconChooser.showing);
        // A new list is read while the chooser shows: the old one is emptied first.
        client.send(Service.CLAN_ICONS, new Message().utf("").b(1).b(3).utf("Sun").i(100).i(0).b(1).s(7).bytes());
        waitFor(() -> screen.iconChooser.showing && screen.iconChooser.itemCount == 1);
        // The chooser still counts one row while its list is now empty. Painting must cope with a
        // row count larger than the list.
        Catalog.items.removeAllElements();
        // The test passes if this paint throws nothing.
        TestMidlet.screenShot();
        TestMidlet.press(-7);
        waitFor(() -> !screen.iconChooser.showing);
    }

    @Test
    public void theClanFeedShowsTheServersEntriesInOrderUntilClosed() throws Exception {
        Message feed = new Message().b(3);
        String[] captions = {"Ann", "Bob", "Cid"};
        for (int i = 0; i < captions.length; i++) {
            // Each entry is an id, three bytes, the caption, a byte, the text, two ints, and a
            // time in seconds from a minute ago.
            feed.i(100 + i).b(0).b(0).b(0).utf(captions[i]).b(1).utf("hello " + i).i(0).i(0)
                    .l(System.currentTimeMillis() / 1000 - 60);
        }
        client.send(Service.CLAN_FEED, feed.bytes());
        waitFor(() -> GameScreen.menuItem != null);
        for (int i = 0; i < captions.length; i++) {
            assertEquals(captions[i], ((MenuItem) MenuItem.feed.elementAt(i)).caption);
        }
        // The last entry read is the one shown.
        assertEquals("Cid", GameScreen.menuItem.caption);
        assertTrue(GameScreen.getInstance().useOwnCommands);
        TestMidlet.press(-7); // Close
        waitFor(() -> GameScreen.menuItem == null);
        assertFalse(GameScreen.getInstance().useOwnCommands);
    }

    @Test
    public void spaceTravelAsksToHurryOnlyWithGemsAndSendsTheTravelRequestWhenConfirmed() throws Exception {
        SpaceTravelScreen travel = SpaceTravelScreen.getInstance();
        // Without gems the travel offers no hurry: fire asks nothing.
        client.offerTravel(3, 0, 600, 0);
        TestMidlet.waitScreen(travel);
        assertSame(travel, MathUtil.currentScreen);
        assertNull(travel.center);
        TestMidlet.press(-5);
        TestMidlet.frames();
        assertNull(MathUtil.currentDialog);

        // With gems: fire asks, No leaves it flying, Yes hurries it and the request goes out.
        client.offerTravel(3, 0, 600, 5);
        // Both the gems and the hurry target must be in before fire is pressed.
        waitFor(() -> Player.local().gems == 5 && travel.center != null);
        TestMidlet.press(-5);
        waitFor(() -> MathUtil.currentDialog == MathUtil.confirmDialog);
        TestMidlet.press(-7); // No
        waitFor(() -> MathUtil.currentDialog == null);
        assertNotNull(travel.center);
        TestMidlet.press(-5);
        waitFor(() -> MathUtil.currentDialog == MathUtil.confirmDialog);
        TestMidlet.press(-6); // Yes
        assertArrayEquals(new byte[] {Service.TRAVEL}, receive(Service.TRAVEL));
        TestMidlet.waitScreen(GameScreen.getInstance());
        assertEquals(3, TileMap.mapId);
    }

    @Test
    public void aSkillUsedShowsItsCooldownRunningDownAndIsReadyAtItsEnd() throws Exception {
        // Slot 1 gets a 2500 ms cooldown.
        client.send(Service.COOLDOWN, new Message().b(1).i(2500).bytes());
        waitFor(() -> TimerBar.firstTimers[1] != null);
        // Over the slot's icon: the whole seconds left, then nothing once the time is up.
        assertTrue(textPixels(1) > 0);
        // After 1000 ms, 1.5 s is left and a number still shows. After 2700 ms in all the time is
        // up, so nothing shows.
        Thread.sleep(1000);
        assertTrue(textPixels(1) > 0);
        Thread.sleep(1700);
        assertEquals(0, textPixels(1));
        // Slot 0 was given no cooldown, so nothing is drawn over it.
        assertEquals(0, textPixels(0));
    }

    @Test
    public void theMascotFollowsThePlayer() throws Exception {
        TestMidlet.waitScreen(GameScreen.getInstance());
        Player me = Player.local();
        // A target 96 pixels to the right. The walk is done once the target is back to null.
        me.target = new Coordinates(me.x + 96, me.y);
        waitFor(() -> me.target == null);
        // It floats 20 pixels behind the player (facing right) and 40 above its feet, on screen.
        waitFor(() -> mascot("currentX") == me.x - 20 - nro.Camera.x
                && mascot("currentY") == me.y - 40 - nro.Camera.y);
    }

    @Test
    public void anItemsDescriptionListsItsOptionsAsTheServerSentThem() throws Exception {
        // The templates' placeholder is the one the client's decoder gives.
        String value = StringDecoder.decode("4B");
        client.send(Service.OPTION_TEMPLATES, new Message().s(3).utf("attack+" + value).utf("hp+" + value)
                .utf("speed+" + value).bytes());
        // Three options as (template, value, level): (1, 70, 0), (0, 12, 0), (2, 5, 1). These show
        // as hp+70, attack+12, then speed+5 at level 1.
        client.send(Service.ITEM, new Message().utf("Sword").b(1).b(1).b(0).b(0).b(3)
                .b(1).i(70).b(0).b(0).i(12).b(0).b(2).i(5).b(1).bytes());
        GameScreen screen = GameScreen.getInstance();
        waitFor(() -> screen.describedItem != null);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < screen.describedItem.layout.lines.length; i++) {
            text.append(screen.describedItem.layout.lines[i]).append(' ');
        }
        String shown = text.toString();
        int hp = shown.indexOf("hp+70");
        int attack = shown.indexOf("attack+12");
        int speed = shown.indexOf("speed+5");
        // The base options in the order sent, then those of upgrade level 1.
        assertTrue(shown, shown.indexOf("Sword") >= 0 && hp > 0 && attack > hp && speed > attack);
        TestMidlet.press(-7); // Close
        waitFor(() -> screen.describedItem == null);
    }

    @Test
    public void theFeedReplacesAnEntryOfTheSameIdDropsFinishedOnesAndKeepsTwenty() {
        MenuItem.feed.removeAllElements();
        // 25 entries into a feed that keeps 20.
        for (int i = 0; i < 25; i++) {
            MenuItem.placeItem(entry(i, 0, 0), -1, false);
        }
        assertEquals(20, MenuItem.feed.size());
        MenuItem again = entry(5, 0, 0);
        // Same id 5: the entry takes the old one's place instead of being added.
        MenuItem.placeItem(again, -1, false);
        assertSame(again, MenuItem.feed.elementAt(5));
        MenuItem front = entry(7, 0, 0);
        // true puts the entry at the front.
        MenuItem.placeItem(front, -1, true);
        assertSame(front, MenuItem.feed.elementAt(0));
        // A request whose value reached its goal is dropped on the way to a new entry.
        MenuItem.feed.removeAllElements();
        // A value of 3 with a goal of 3 is finished. A value of 1 with a goal of 3 is not.
        MenuItem.placeItem(entry(1, 3, 3), -1, false);
        MenuItem.placeItem(entry(2, 1, 3), -1, false);
        MenuItem.placeItem(entry(9, 0, 0), 0, false);
        assertEquals(2, MenuItem.feed.size());
        assertEquals(9, ((MenuItem) MenuItem.feed.elementAt(0)).itemId);
        assertEquals(2, ((MenuItem) MenuItem.feed.elementAt(1)).itemId);
        // The entry next after a finished one is still found by its id.
        MenuItem.placeItem(entry(3, 3, 3), 0, false);
        MenuItem.placeItem(again = entry(9, 0, 0), -1, false);
        assertEquals(2, MenuItem.feed.size());
        assertSame(again, MenuItem.feed.elementAt(0));
        MenuItem.feed.removeAllElements();
    }

    @Test
    public void optionKeys22And23AreTheTemplates6And7WithTheirValueInThousands() {
        // Eight templates, so indexes 6 and 7 exist.
        nro.GameData.getInstance().templates = new nro.Template[8];
        for (int i = 0; i < 8; i++) {
            nro.GameData.getInstance().templates[i] = new nro.Template("t" + i + StringDecoder.decode("4B"));
        }
        // Key 22 with value 5 is template 6 with 5 × 1000 = 5000, giving "t6" then "5000". Key 23
        // with 2 gives "t7" then "2000". Key 2 keeps its own template and value.
        assertEquals("t65000", new Mapper(22, 5).label());
        assertEquals("t72000", new Mapper(23, 2).label());
        assertEquals("t22", new Mapper(2, 2).label());
    }

    private static MenuItem entry(int id, int value, int goal) {
        MenuItem item = new MenuItem();
        item.itemId = id;
        item.value = value;
        item.goal = goal;
        return item;
    }

    // The pixels that the cooldowns' overlay draws over the slot's icon, on a white image.
    private static int textPixels(int slot) {
        // A newly made mutable image is white, so any pixel that is not white was drawn by the
        // overlay.
        Image image = Image.createImage(MathUtil.width, MathUtil.height);
        GameGraphics g = new GameGraphics();
        g.graphics = image.getGraphics();
        nro.AppLog.paintCooldowns(g);
        int x = TimerBar.baseX + TimerBar.offsetsX[slot];
        // A 28 by 30 pixel box at the slot's place.
        int[] rgb = new int[28 * 30];
        image.getRGB(rgb, 0, 28, x, TimerBar.positionsY[slot], 28, 30);
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            // The alpha byte is masked off; only the colour is compared.
            count += (rgb[i] & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
        }
        return count;
    }

    private static int mascot(String name) {
        try {
            // The mascot keeps its position in static fields, read here by name as boxed Integers.
            return (Integer) TestMidlet.staticField(Mascot.class, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] receive(int command) throws InterruptedException {
        return TestMidlet.next(command, 10000);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        TestMidlet.waitFor(10000, 20, condition);
    }

    // A message body for the client, written as its handler reads it.
    static final class Message {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        /**
         * DataOutputStream writes big-endian. utf writes a two-byte length, then the string in
         * modified UTF-8.
         */
        Message b(int v) throws Exception { out.writeByte(v); return this; }
        Message s(int v) throws Exception { out.writeShort(v); return this; }
        Message i(int v) throws Exception { out.writeInt(v); return this; }
        Message l(long v) throws Exception { out.writeLong(v); return this; }
        Message utf(String v) throws Exception { out.writeUTF(v); return this; }
        byte[] bytes() { return bytes.toByteArray(); }
    }
}
