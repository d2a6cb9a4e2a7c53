package nro;

import static game.TestMidlet.client;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import game.GameScreen;
import game.Service;
import game.TestMidlet;
import unnamed.MathUtil;

/** The popups over the in-game screen, opened by the stand-in server's messages. */
public class PopupTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame();
    }

    // Each test starts with no popup and no request left from the one before.
    @After
    public void closePopups() throws Exception {
        // At most 10 presses, so a popup that never closes cannot hang the teardown.
        for (int i = 0; i < 10 && Popup.active != null; i++) {
            TestMidlet.press(-5);
            TestMidlet.frames();
        }
        // Leftover requests are cleared, so the next test's request() sees only its own.
        client.received.clear();
    }

    /** What the server sends: the command, then the values as the client reads them. */
    static void send(int command, Object... values) throws IOException {
        client.send(command, TestMidlet.body(values));
    }

    /**
     * Waits up to 5 s for the active popup whose first line matches, then runs frames before
     * returning it. Throws AssertionError if none shows.
     */
    static Popup waitPopup(String firstLine) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Popup p = Popup.active;
            if (p != null && p.lines.length > 0 && p.lines[0].equals(firstLine)) {
                TestMidlet.frames();
                return p;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no popup with " + firstLine);
    }

    static byte[] request(byte command) throws InterruptedException {
        return TestMidlet.next(command, 5000);
    }

    static byte[] choice(int action, int row, int value) throws IOException {
        // The CHOOSE request the client should send: the action as a short, the row as a byte,
        // then the value as an int.
        return TestMidlet.message(Service.CHOOSE, (short) action, (byte) row, value);
    }

    @Test
    public void anNpcsWordsShowInItsSpeechPopupAndItsCommandGoesToTheServerAndClosesIt() throws Exception {
        // The values are type id 7, avatar id 3, the words, the command's title and the command's
        // action 42.
        send(Service.NPC_SAY, (short) 7, (short) 3, "Welcome to the village", "Bye", (short) 42);
        Popup p = waitPopup("Welcome to the village");
        assertEquals(7, p.source.typeId);
        assertEquals(3, p.source.avatarId);
        assertEquals("Bye", p.view.title);
        assertTrue(Entity.drawnEntities.contains(p));
        // Over the in-game screen, centred above the soft keys, with the screen's keys waiting.
        assertEquals(MathUtil.screenHeight - 20 - p.height, p.y);
        assertEquals(MathUtil.screenWidth / 2 - p.width / 2 - 1, p.x);
        assertFalse(GameScreen.getInstance().enabled);
        TestMidlet.press(-5);
        // The speech popup has no rows, so its command goes out with row -1 and value 0.
        assertArrayEquals(choice(42, -1, 0), request(Service.CHOOSE));
        TestMidlet.frames();
        assertNull(Popup.active);
        assertFalse(Entity.drawnEntities.contains(p));
        assertTrue(GameScreen.getInstance().enabled);
    }

    @Test
    public void aSecondMessageWaitsUntilTheFirstPopupCloses() throws Exception {
        send(Service.MESSAGE, (short) 2, (short) 1, "First news");
        Popup first = waitPopup("First news");
        send(Service.MESSAGE, (short) 2, (short) 1, "Second news");
        // The pause and the frame give the second message time to arrive. It must still wait
        // behind the first popup.
        Thread.sleep(300);
        TestMidlet.frames();
        assertSame(first, Popup.active);
        TestMidlet.press(-5); // OK
        Popup second = waitPopup("Second news");
        assertFalse(Entity.drawnEntities.contains(first));
        assertTrue(Entity.drawnEntities.contains(second));
    }

    @Test
    public void theTimedNoticeShowsAndGoesAwayOnItsOwn() throws Exception {
        send(Service.TIMED_NOTICE, "Double gold", "until noon", (short) 15);
        TestMidlet.waitUntil(5000, 10, () -> GameConfig.isActive);
        assertTrue(GameConfig.isActive);
        // The notice lasts 15 ticks. Waiting 20 ticks is past its end.
        TestMidlet.waitTicks(MathUtil.gameTick, 20);
        assertFalse(GameConfig.isActive);
    }

    @Test
    public void aPagePopupShowsItsPagesInOrderAndClosesAfterTheLast() throws Exception {
        send(Service.PAGES, (byte) 3, "Page one", "Page two", "Page three");
        Popup one = waitPopup("Page one");
        assertSame(one, Popup.current);
        assertEquals(3, one.pager.pageCount);
        TestMidlet.press(-5); // Next
        Popup two = waitPopup("Page two");
        assertSame(two, Popup.current);
        // Each page is a new Popup, but all the pages share one pager.
        assertSame(one.pager, two.pager);
        TestMidlet.frames();
        // A frame after turning the page, the previous page is no longer drawn.
        assertFalse(Entity.drawnEntities.contains(one));
        TestMidlet.press(-5);
        waitPopup("Page three");
        TestMidlet.press(-5);
        TestMidlet.frames();
        assertNull(Popup.active);
        assertNull(Popup.current);
        // After the last page nothing is left in the drawn list.
        assertEquals(0, Entity.drawnEntities.size());
        assertTrue(GameScreen.getInstance().enabled);
    }

    @Test
    public void inTheListPopupHeldKeysMoveTheSliderAndFireSendsTheChosenRow() throws Exception {
        // The values are action 9, the title, 3 rows, the three row names, then 60 as an int.
        send(Service.LIST, (short) 9, "How many?", (byte) 3, "Apples", "Pears", "Plums", 60);
        Popup p = waitPopup("How many?");
        ScrollView list = p.owner;
        assertEquals(0, list.selected);
        assertEquals(0, list.selector.value);
        TestMidlet.press(-2); // down, held
        TestMidlet.frames();
        // The key must be released, or the held key keeps moving the slider.
        release(-2);
        int value = list.selector.value;
        assertEquals(1, list.selected);
        // The slider moves in steps of 12.
        assertTrue(value > 0 && value % 12 == 0);
        TestMidlet.frames();
        // Once the key is up, a further frame leaves the value where it was.
        assertEquals(value, list.selector.value);
        TestMidlet.press(-5);
        assertArrayEquals(choice(9, 1, value), request(Service.CHOOSE));
        TestMidlet.frames();
        assertNull(Popup.active);
    }

    @Test
    public void aListsRowsPutTheCallersTranslationBackAlsoWhenTheirBoxIsAtTheEdge() throws Exception {
        LayerDrawer rows = new LayerDrawer();
        rows.lines = new String[] {"Apples"};
        GameGraphics g = new GameGraphics();
        g.graphics = javax.microedition.lcdui.Image.createImage(40, 40).getGraphics();
        g.setTranslate(3, 4);
        // Drawing the rows must hand back the caller's translation (3, 4) unchanged.
        rows.drawLayer(g, 12);
        assertEquals(3, g.getTranslateX());
        assertEquals(4, g.getTranslateY());
    }

    @Test
    public void noticeTextTooLongForItsBoxScrollsThroughIt() throws Exception {
        String text = "A very long notice that does not fit into the box at the top of the screen";
        // The text is wider than 130 pixels, so it cannot fit and has to scroll.
        assertTrue(GameFont.normal.getWidth(text) > 130);
        send(Service.TIMED_NOTICE, text, "", (short) 200);
        TestMidlet.waitUntil(5000, 10, () -> GameConfig.isActive);
        TestMidlet.waitTicks(MathUtil.gameTick, 5);
        // After 5 ticks the text is still in its wait before scrolling.
        assertEquals(0, staticInt(Segmenter.class, "pivot"));
        // After its wait it moves a pixel a frame.
        TestMidlet.waitTicks(MathUtil.gameTick, 60);
        int moved = staticInt(Segmenter.class, "pivot");
        assertTrue(moved > 0);
        TestMidlet.frames();
        assertTrue(staticInt(Segmenter.class, "pivot") > moved);
        // Resetting stops the 200-tick notice from carrying into later tests.
        GameConfig.reset();
    }

    @Test
    public void aScrollingPopupsSlotRowStaysInPlaceWhenItsTextIsScrolled() throws Exception {
        Popup p = new Popup();
        p.lines = new String[] {"Slots"};
        p.x = p.y = 20;
        p.width = 120;
        p.height = 80;
        p.totalSlots = 2;
        p.scrollsText = true;
        // The slot row's pixels are taken before and after scrolling and must match.
        int[] still = slotRow(p);
        p.scrollOffset = 20;
        assertArrayEquals(still, slotRow(p));
    }

    // The lower part of the popup as it paints, where its row of slots is.
    static int[] slotRow(Popup p) {
        // The popup is painted into a full-screen image, and its bottom 40 rows are read back.
        Image image = Image.createImage(MathUtil.width, MathUtil.height);
        GameGraphics g = new GameGraphics();
        g.graphics = image.getGraphics();
        p.paint(g);
        int[] rgb = new int[p.width * 40];
        image.getRGB(rgb, 0, p.width, p.x, p.y + p.height - 40, p.width, 40);
        return rgb;
    }

    static void release(int keyCode) throws Exception {
        // keyReleased is not public, so it is called by reflection.
        Method m = MathUtil.class.getDeclaredMethod("keyReleased", int.class);
        m.setAccessible(true);
        m.invoke(MathUtil.instance, keyCode);
    }

    static int staticInt(Class<?> c, String name) throws Exception {
        return (Integer) TestMidlet.staticField(c, name);
    }
}
