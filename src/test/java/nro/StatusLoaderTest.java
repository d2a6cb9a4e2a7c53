package nro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameScreen;
import game.Service;
import game.TestMidlet;

/** The status data file: asked of the server when the in-game screen starts, and read. */
public class StatusLoaderTest {

    @BeforeClass
    public static void start() throws Exception {
        TestMidlet.enterGame();
    }

    @Test
    public void theDataFileThatTheServerSendsIsReadIntoTheLoadersMainAndExtraData() throws Exception {
        // The deadline is taken before waiting for the request, so both waits share the 10 s.
        long end = System.currentTimeMillis() + 10000;
        byte[] request = TestMidlet.next(Service.REQUEST_FILE, 10000);
        assertNotNull(request);
        // The path follows the command byte, written with writeUTF.
        String path = new DataInputStream(new ByteArrayInputStream(request, 1, request.length - 1)).readUTF();
        StatusLoader loader = GameScreen.statusLoader;
        // State 0 means the file is not read yet. The test expects 1 once it is.
        while (loader.state == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The stand-in's file for that path: the path's bytes, then its hash code.
        assertEquals(1, loader.state);
        assertArrayEquals(path.getBytes("UTF-8"), loader.mainData);
        // ByteBuffer writes the int big-endian by default, so these are the hash code's four bytes
        // in that order.
        assertArrayEquals(ByteBuffer.allocate(4).putInt(path.hashCode()).array(), loader.extraData);
    }
}
