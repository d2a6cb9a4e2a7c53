package unnamed;

import static game.TestMidlet.client;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import game.TestMidlet;
import nro.LoginScreen;
import nro.TField;
import nro.Text;
import server.GameServer;

/** The login screen after the splash, its requests through the connection to the stand-in server. */
public class LoginScreenTest {
    /**
     * One login screen is shared by every test in this class. Each later test closes any open
     * dialog and calls start first, so it does not depend on which test ran before it.
     */
    static LoginScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 has the system pick a free port, so test runs cannot collide on a fixed one.
        screen = TestMidlet.toLogin(new GameServer(0).start());
        assertSame(screen, MathUtil.currentScreen);
    }

    static String shown() throws Exception {
        StringBuffer b = new StringBuffer();
        // The dialog's lines are joined with single spaces, so a message wrapped over lines
        // compares as one string: {"Registered", "bob"} gives "Registered bob".
        String[] lines = (String[]) TestMidlet.field(MathUtil.confirmDialog, "lines");
        for (int i = 0; i < lines.length; i++) {
            b.append(i > 0 ? " " : "").append(lines[i]);
        }
        return b.toString();
    }

    static String waitShown(String text) throws Exception {
        // The answer arrives on the network thread, so this polls every 20 ms for up to 5 seconds.
        // It then returns whatever is shown, so a failed assertEquals reports the actual text.
        long end = System.currentTimeMillis() + 5000;
        while (!shown().equals(text) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return shown();
    }

    static final String USER = TestMidlet.USER;

    @Test
    public void registerSendsNineFieldsThenLoginAsksConfirmationAndYesLogsIn() throws Exception {
        // In the order of the request: password, name, birthday, address, id card, issue date,
        // issue place, phone, user name.
        String[] fields = {"secret", "Name", "1990", "Street 1", "123", "2010", "City", "0123", USER};
        for (int i = 0; i < fields.length; i++) {
            field(i).setText(fields[i]);
        }
        screen.perform(2008, null);
        // poll gives null after 5 seconds with nothing received, which fails the comparison
        // instead of hanging the test.
        assertArrayEquals(TestMidlet.message(21, (Object[]) fields), client.received.poll(5, TimeUnit.SECONDS));
        assertEquals("Registered " + USER, waitShown("Registered " + USER));

        MathUtil.closeDialog();
        MathUtil.instance.keyPressed(-7); // Login
        TestMidlet.frames();
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        // The account typed is a user name, and its line says so.
        assertTrue(shown(), shown().contains(Text.usernameLabel));
        assertFalse(shown(), shown().contains(Text.phoneLabel));
        MathUtil.instance.keyPressed(-6); // Yes
        assertArrayEquals(TestMidlet.message(20, USER, "secret"), client.received.poll(5, TimeUnit.SECONDS));
        // Accepted: the server's player for the account comes back.
        TestMidlet.waitUntil(5000, 20, () -> game.Player.local() != null);
        assertEquals(USER, game.Player.local().name);
        // Its map follows and shows the in-game screen; the next test goes back from there.
        TestMidlet.waitScreen(game.GameScreen.getInstance());
    }

    static TField field(int i) throws Exception {
        // The order must match the fields array of the first test: index 0 is the password, 1 the
        // name and 8 the user name.
        String[] names = {"tfPass", "tfName", "tfBirthday", "tfAddress", "tfIdCard", "tfIssueDate",
                "tfIssuePlace", "tfPhone", "tfUser"};
        return (TField) TestMidlet.field(screen, names[i]);
    }

    @Test
    public void anEmptyFieldGivesItsMessageAndSendsNothing() throws Exception {
        MathUtil.closeDialog();
        // Back on the login screen, should a login before have gone into the game.
        screen.start();
        // Only the user name is empty here, so the message must be the user name's and not the
        // password's.
        field(8).setText("");
        field(0).setText("secret");
        MathUtil.instance.keyPressed(-7); // Login
        TestMidlet.frames();
        assertEquals(Text.enterUsername, shown());
        MathUtil.closeDialog();
        field(8).setText(USER);
        field(1).setText("");
        screen.perform(2008, null);
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        // Nothing, past the data file that the in-game screen asks for when a login before went in.
        byte[] sent;
        // Only a 300 ms wait with no other message counts as nothing sent; any message but a file
        // request ends the loop and fails assertNull.
        do {
            sent = client.received.poll(300, TimeUnit.MILLISECONDS);
        } while (sent != null && sent[0] == game.Service.REQUEST_FILE);
        assertNull(sent);
    }

    @Test
    public void registerInTheMenuShowsBackAndRegisterAndBackShowsMenuAndLogin() throws Exception {
        MathUtil.closeDialog();
        screen.start();
        TestMidlet.frames();
        assertEquals(Text.menu, screen.left.title);
        MathUtil.instance.keyPressed(-6); // Menu
        TestMidlet.frames();
        MathUtil.instance.keyPressed(-5); // its first entry: register
        TestMidlet.frames();
        MathUtil.closeDialog();
        TestMidlet.frames();
        assertEquals(Text.back, screen.left.title);
        assertEquals(Text.register, screen.right.title);
        MathUtil.instance.keyPressed(-6); // Back
        TestMidlet.frames();
        assertEquals(Text.menu, screen.left.title);
        assertEquals(Text.login, screen.right.title);
    }
}
