package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameScreen;
import game.TestMidlet;
import unnamed.MathUtil;

/** The saved named list: kept in its record store, shown on the in-game screen. */
public class EntryTest {

    @BeforeClass
    public static void start() throws Exception {
        // Record stores of this run's own, so nothing is saved yet.
        TestMidlet.ownStores("entries");
        TestMidlet.enterGame();
    }

    /**
     * The list is read by reflection from the screen's savedNames field.
     */
    static Vector shown(Object screen) throws Exception {
        return (Vector) TestMidlet.field(screen, "savedNames");
    }

    // The in-game screen's top right corner as it paints, one pixel's colour a cell.
    static int[] topRight() {
        Image image = TestMidlet.screenShot();
        // A 60 by 16 pixel area, 4 pixels down from the top and 64 in from the right edge: 960
        // cells.
        int[] rgb = new int[60 * 16];
        image.getRGB(rgb, 0, 60, MathUtil.width - 64, 4, 60, 16);
        return rgb;
    }

    @Test
    public void aNameAddedToTheSavedListIsShownOnTheInGameScreenAfterARestart() throws Exception {
        // Nothing saved: the in-game screen started with the empty list.
        assertEquals(0, shown(GameScreen.getInstance()).size());
        int[] before = topRight();
        // With every record store deleted, deleting one more finds none.
        RecordStoreUtil.deleteAllRecordStores();
        RecordStoreUtil.deleteRecordStore("entries");
        Entry.entries.addElement(new Entry("Ann", (byte) 3));
        // This writes the list into the "entries" record store, which outlives the restart below.
        Entry.save();

        // A restart: the program's classes loaded afresh, the record stores kept; the list loads
        // from the store.
        ClassLoader fresh = TestMidlet.restartedClasses();
        Class entry = fresh.loadClass("nro.Entry");
        // A different Class object proves that the statics below are the fresh copies, not this
        // run's.
        assertNotSame(Entry.class, entry);
        // Until load runs, the fresh class starts with an empty list.
        assertEquals(0, ((Vector) entry.getField("entries").get(null)).size());
        entry.getMethod("load").invoke(null);
        // The fresh GameScreen shows the list that load read back.
        Vector list = shown(fresh.loadClass("game.GameScreen").getMethod("getInstance").invoke(null));
        assertEquals(1, list.size());
        assertEquals("Ann", entry.getField("name").get(list.elementAt(0)));
        assertEquals((byte) 3, entry.getField("value").get(list.elementAt(0)));
        // The loaded list is the one that a later save writes.
        assertEquals(list, entry.getField("entries").get(null));

        // The in-game screen loads it when it starts, and draws the name at the top right.
        GameScreen.getInstance().start();
        assertEquals(1, shown(GameScreen.getInstance()).size());
        int[] after = topRight();
        boolean drawn = false;
        // Any one changed pixel in the area counts as the name being drawn.
        for (int i = 0; i < after.length; i++) {
            drawn |= after[i] != before[i];
        }
        assertTrue(drawn);
    }
}
