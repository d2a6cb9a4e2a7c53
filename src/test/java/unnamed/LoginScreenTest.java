package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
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
    static GameServer.Client client;
    static LoginScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        final GameServer server = new GameServer(0).start();
        TestMidlet.openSocketsTo(server);
        TestMidlet.start();
        client = server.clients.poll(10, TimeUnit.SECONDS);
        screen = (LoginScreen) MathUtil.current;
        TestMidlet.waitScreen(screen);
        assertSame(screen, MathUtil.currentScreen);
    }

    static String shown() throws Exception {
        Field f = MathUtil.confirmDialog.getClass().getDeclaredField("lines");
        f.setAccessible(true);
        StringBuffer b = new StringBuffer();
        String[] lines = (String[]) f.get(MathUtil.confirmDialog);
        for (int i = 0; i < lines.length; i++) {
            b.append(i > 0 ? " " : "").append(lines[i]);
        }
        return b.toString();
    }

    static String waitShown(String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!shown().equals(text) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return shown();
    }

    static byte[] message(int command, String[] values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(command);
        for (int i = 0; i < values.length; i++) {
            out.writeUTF(values[i]);
        }
        return bytes.toByteArray();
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
        assertArrayEquals(message(21, fields), client.received.poll(5, TimeUnit.SECONDS));
        assertEquals("Registered " + USER, waitShown("Registered " + USER));

        MathUtil.closeDialog();
        MathUtil.instance.keyPressed(-7); // Login
        TestMidlet.frames();
        assertSame(MathUtil.confirmDialog, MathUtil.currentDialog);
        MathUtil.instance.keyPressed(-6); // Yes
        assertArrayEquals(message(20, new String[] {USER, "secret"}), client.received.poll(5, TimeUnit.SECONDS));
        // Accepted: the server's player for the account comes back.
        long end = System.currentTimeMillis() + 5000;
        while (game.Player.local() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(USER, game.Player.local().name);
        // Its map follows and shows the in-game screen; the next test goes back from there.
        TestMidlet.waitScreen(game.GameScreen.getInstance());
    }

    static TField field(int i) throws Exception {
        String[] names = {"tfPass", "tfName", "tfBirthday", "tfAddress", "tfIdCard", "tfIssueDate",
                "tfIssuePlace", "tfPhone", "tfUser"};
        Field f = LoginScreen.class.getDeclaredField(names[i]);
        f.setAccessible(true);
        return (TField) f.get(screen);
    }

    @Test
    public void anEmptyFieldGivesItsMessageAndSendsNothing() throws Exception {
        MathUtil.closeDialog();
        // Back on the login screen, should a login before have gone into the game.
        screen.start();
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
