package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import game.GameScreen;
import game.TestMidlet;
import nro.LoadingScreen;

/** The startup notice (RemoteConfig) over the first screen and its soft keys. */
public class RemoteConfigTest {

    @Test
    public void theStartupNoticeShowsOverTheFirstScreenAndItsSoftKeysCloseIt() throws Exception {
        // launch is used instead of start because start closes the notice, and this test needs it
        // still open.
        TestMidlet.launch();
        assertTrue(MathUtil.currentScreen instanceof LoadingScreen);
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        // Its config's address is hidden, so the fetch fails and the notice has no mode: two
        // commands of the in-game screen, either side of the centre, are its soft keys.
        GameScreen screen = GameScreen.getInstance();
        assertTrue(screen.useOwnCommands);
        assertNotNull(screen.leftCommand);
        assertSame(screen.leftCommand, MathUtil.currentDialog.tertiary);
        assertSame(screen.rightCommand, MathUtil.currentDialog.primary);
        // The left command must sit left of the centre and the right command right of it.
        assertTrue(screen.leftCommand.x < MathUtil.halfWidth && screen.rightCommand.x > MathUtil.halfWidth);
        // The splash waits under it; the right soft key closes it (TestMidlet.start closes it with
        // the left one for every other test).
        TestMidlet.press(-7);
        TestMidlet.frames();
        assertNull(MathUtil.currentDialog);
        assertFalse(screen.useOwnCommands);
    }
}
