package nro;

import static game.TestMidlet.client;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import game.Service;
import game.TestMidlet;

/** The image caches in the game, against the stand-in server. */
public class ImageCacheTest {

    @BeforeClass
    public static void start() throws Exception {
        // Record stores of this run's own, so no image is stored yet.
        TestMidlet.ownStores("images");
        TestMidlet.enterGame();
    }

    // The requests of that command that the server got within the time, their bodies.
    static List<byte[]> requests(int command, long millis) throws InterruptedException {
        List<byte[]> found = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        // The remaining time is recomputed each round, so one slow poll cannot run past the
        // deadline.
        for (long left; (left = end - System.currentTimeMillis()) > 0;) {
            byte[] m = client.received.poll(left, TimeUnit.MILLISECONDS);
            if (m != null && m[0] == command) {
                found.add(m);
            }
        }
        return found;
    }

    static int pixel(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        // The mask keeps the RGB bits and drops alpha.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void anImageAskedByKeyIsRequestedOnceShowsWhenTheAnswerComesAndAfterARestartComesFromTheStore()
            throws Exception {
        String key = "icon7";
        // The first ask finds nothing cached. It returns an entry with no image and starts the
        // request.
        ImageEntry entry = ImageCache.getEntry(key, ImageCache.cache);
        assertNull(entry.image);
        // Asked again each frame while the answer is on its way: still one request.
        long end = System.currentTimeMillis() + 5000;
        while ((entry = ImageCache.getEntry(key, ImageCache.cache)).image == null
                && System.currentTimeMillis() < end) {
            TestMidlet.frames();
        }
        List<byte[]> asked = requests(Service.REQUEST_IMAGE, 500);
        assertEquals(1, asked.size());
        // The request body, after the command byte, is the key written with writeUTF.
        assertEquals(key, new java.io.DataInputStream(new java.io.ByteArrayInputStream(asked.get(0), 1,
                asked.get(0).length - 1)).readUTF());
        // The server's PNG, decoded: its colour is the key's.
        assertNotNull(entry.image);
        // The server colours each image with the low 24 bits of the key's hashCode.
        assertEquals(key.hashCode() & 0xFFFFFF, pixel(entry.image));
        Image drawn = Image.createImage(16, 16);
        GameGraphics g = new GameGraphics();
        g.graphics = drawn.getGraphics();
        g.drawImage(ImageCache.getEntry(key, ImageCache.cache).image, 0, 0, 0);
        assertEquals(key.hashCode() & 0xFFFFFF, pixel(drawn));

        // A restart: the program's classes loaded afresh, the record stores kept.
        ClassLoader fresh = TestMidlet.restartedClasses();
        Class cache = fresh.loadClass("nro.ImageCache");
        assertNotSame(ImageCache.class, cache);
        Object table = cache.getField("cache").get(null);
        // The fresh loader's classes are distinct, so the parameter type is taken from the table's
        // own runtime class.
        Object stored = cache.getMethod("getEntry", String.class, table.getClass()).invoke(null, key, table);
        Image image = (Image) stored.getClass().getField("image").get(stored);
        assertNotNull(image);
        assertEquals(key.hashCode() & 0xFFFFFF, pixel(image));
        // Its request countdown never ran: no request.
        assertEquals(0, stored.getClass().getField("code").get(stored));
        assertEquals(0, requests(Service.REQUEST_IMAGE, 300).size());
    }

    @Test
    public void aStoredImageThatDoesNotDecodeIsAMissAndIsAskedOfTheServer() throws Exception {
        // Three bytes that do not decode as an image are stored under the key.
        ImageCache.save("bad1", (byte) 1, new byte[] {1, 2, 3});
        ImageEntry entry = ImageCache.getEntry("bad1", ImageCache.cache);
        assertNull(entry.image);
        assertEquals(1, requests(Service.REQUEST_IMAGE, 2000).size());
    }

    @Test
    public void aTileNeitherInTheJarNorStoredIsAskedOfTheServerOnceAndDrawsAsThePlaceholder()
            throws Exception {
        GameGraphics g = new GameGraphics();
        g.graphics = Image.createImage(8, 8).getGraphics();
        SpriteCache.drawTileClipped(g, 1234, 0, 0, 0, 0);
        // The second draw, with the tile still missing, must not send a second request.
        SpriteCache.drawTileClipped(g, 1234, 0, 0, 0, 0);
        List<byte[]> asked = requests(Service.REQUEST_TILE, 1000);
        assertEquals(1, asked.size());
        // The tile index goes out as two big-endian bytes: 4 << 8 | 210 = 1234.
        assertEquals(1234, (asked.get(0)[1] & 0xFF) << 8 | asked.get(0)[2] & 0xFF);
        assertEquals(1234, SpriteCache.tiles[1234].index);
        // The placeholder is one pixel wide.
        assertEquals(1, SpriteCache.tiles[1234].image.getWidth());
    }
}
