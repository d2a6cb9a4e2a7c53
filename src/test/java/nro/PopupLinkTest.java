package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import game.Service;
import game.TestMidlet;

/**
 * The link prompt: its OK hands the link to the MIDlet's platformRequest, and the MIDlet exits (so
 * it has a JVM of its own). MicroEmulator's headless host opens nothing for a platformRequest: it
 * reports the link as an info message, which the test reads.
 */
public class PopupLinkTest {

    @Test
    public void theLinkPromptsOkHandsTheLinkToPlatformRequest() throws Exception {
        final BlockingQueue<String> reported = new LinkedBlockingQueue<String>();
        // The listener is registered before the game starts, so no report is missed.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable thrown) {
                reported.add(text);
            }
        });
        TestMidlet.enterGame();
        PopupTest.send(Service.LINK, "A new version is out", "http://example.invalid/game.jad");
        Popup p = PopupTest.waitPopup("A new version is out");
        assertEquals(Text.ok, p.leftView.title);
        TestMidlet.press(-6); // OK, the left soft key
        String text = reported.poll(5, TimeUnit.SECONDS);
        // Only the ending is checked, because the wording before the link is the host's own.
        assertTrue(text, text.endsWith(": http://example.invalid/game.jad"));
    }
}
