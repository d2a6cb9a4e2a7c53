package game;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import nro.ConnectionProvider;
import nro.Effects;
import nro.GameGraphics;
import nro.InputController;
import nro.LoginScreen;
import nro.Node;
import nro.TField;
import server.GameServer;
import unnamed.GameCanvasView;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * Starts game.GameMidlet the way MicroEmulator does, through its headless runner, on the system
 * class loader so that a test sees the MIDlet's own statics; and the helpers that the tests share.
 */
public final class TestMidlet {

    /** The stand-in server of toLogin or enterGame, and its client (one JVM a test class). */
    public static GameServer server;
    public static GameServer.Client client;

    public static void start() throws Exception {
        launch();
        // The startup notice (unnamed.RemoteConfig) shows over the first screen from its first
        // frame; its left soft key closes it.
        if (GameScreen.getInstance().useOwnCommands) {
            press(-6);
            waitUntil(5000, 10, () -> !GameScreen.getInstance().useOwnCommands);
        }
    }

    /** Starts the MIDlet and waits for three frames of its canvas, the startup notice showing. */
    public static void launch() throws InterruptedException {
        // With the system class loader, the MIDlet's classes are the same ones the tests' static
        // imports see.
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMidlet"});
        // gameTick counts from 0, so this waits for the first three frames.
        int tick = waitTicks(0, 3);
        if (tick < 3) {
            throw new IllegalStateException("the canvas loop did not run");
        }
    }

    /** Waits two frames of the canvas loop. */
    public static void frames() throws InterruptedException {
        waitTicks(MathUtil.gameTick, 2);
    }

    /** Waits up to 15 s for the screen to become the current one. */
    public static void waitScreen(InputController screen) throws InterruptedException {
        waitUntil(15000, 50, () -> MathUtil.currentScreen == screen);
    }

    /** Has the client's sockets open to the stand-in server's port, whatever port it asks. */
    public static void openSocketsTo(final GameServer server) {
        ConnectionProvider.instance = new ConnectionProvider() {
            public SocketConnection openSocket(String host, int port) throws IOException {
                // The host is kept; the port is always replaced by the listener's own.
                return new org.microemu.cldc.socket.SocketConnection(host, server.listener.getLocalPort());
            }
        };
    }

    /** Waits until the canvas loop has run count more frames than from; returns the tick. */
    public static int waitTicks(int from, int count) throws InterruptedException {
        // The canvas must exist before its tick counts as a frame of the loop.
        waitUntil(10000, 10, () -> MathUtil.instance != null && MathUtil.gameTick >= from + count);
        return MathUtil.gameTick;
    }

    /** Checks the condition every step ms until it holds or millis have passed; returns whether it holds. */
    public static boolean waitUntil(long millis, long step, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(step);
        }
        // Checked once more after the deadline, so a condition that came true during the last
        // sleep still counts.
        return condition.getAsBoolean();
    }

    /** waitUntil, and the test fails if the condition does not hold by then. */
    public static void waitFor(long millis, long step, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", waitUntil(millis, step, condition));
    }

    /** waitFor up to 15 s, checking every 5 ms. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(15000, 5, condition);
    }

    // The login's name rule wants both characters that its hidden strings decode to.
    public static final String USER = "pilot\u001e7";

    /** Record stores of the test's own: user.home, where they are kept, a new temporary folder named from prefix. */
    public static void ownStores(String prefix) throws IOException {
        // A new folder each call, so no record store carries over from an earlier run.
        System.setProperty("user.home", Files.createTempDirectory(prefix).toFile().getPath());
    }

    /**
     * Puts a map file where the client's code looks for map id's: under the name that the tree's
     * own decoder gives (nro/, beside the class that opens it): columns, rows, a tile id a cell.
     */
    public static void writeMap(int id, int columns, int rows, byte[] cells) throws Exception {
        // The folder the test classes were loaded from, with nro under it.
        File dir = new File(new File(TestMidlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "nro");
        dir.mkdirs();
        // The file name is the decoder's output with the id appended.
        FileOutputStream out = new FileOutputStream(new File(dir, StringDecoder.decode("4718170A09155D") + id));
        out.write(columns);
        out.write(rows);
        out.write(cells);
        out.close();
    }

    /** A map file of the stand-in's size for the map: ground (tile 1) on its last row, a wall (tile 3) at column 5 above it. */
    public static void writeMap(int id, int columns) throws Exception {
        // Ten rows in row-major order: cell (x, row) is at row × columns + x. With 20 columns, the
        // ground fills 180 to 199 and the wall is at 8 × 20 + 5 = 165.
        byte[] cells = new byte[columns * 10];
        for (int x = 0; x < columns; x++) {
            cells[9 * columns + x] = 1;
        }
        cells[8 * columns + 5] = 3;
        writeMap(id, columns, 10, cells);
    }

    /** The server with monsters on its map 1: ids 101, 102, 103 of kinds 0, 1, 2 at x 200, 320, 400 with 10, 20, 30 hp. */
    public static GameServer withMonsters(GameServer server) {
        server.maps.get(1).monster(101, 0, 200, 10).monster(102, 1, 320, 20).monster(103, 2, 400, 30);
        return server;
    }

    /**
     * Starts the MIDlet against the stand-in server and returns its login screen once it shows;
     * server and client are set.
     */
    public static LoginScreen toLogin(GameServer server) throws Exception {
        TestMidlet.server = server;
        openSocketsTo(server);
        start();
        // Waits up to 10 s for the client's connection; client stays null if none came.
        client = server.clients.poll(10, TimeUnit.SECONDS);
        // Read while it is still the next screen, before it becomes the current one.
        LoginScreen login = (LoginScreen) MathUtil.nextScreen;
        waitScreen(login);
        return login;
    }

    /**
     * Starts the MIDlet against the stand-in server with its three map files in place, registers
     * USER there and logs in through the login screen's Login and Yes keys; returns once the
     * in-game screen shows, with the server's client (server and client are set).
     */
    public static GameServer.Client enterGame(GameServer server) throws Exception {
        writeMap(1, 20);
        writeMap(2, 30);
        writeMap(3, 20);
        LoginScreen login = toLogin(server);
        // The account must exist on the server before Login is pressed.
        server.accounts.put(USER, new String[] {"secret"});
        ((TField) field(login, "tfUser")).setText(USER);
        ((TField) field(login, "tfPass")).setText("secret");
        press(-7); // Login
        frames();
        press(-6); // Yes
        waitScreen(GameScreen.getInstance());
        return client;
    }

    /** enterGame on a new stand-in server. */
    public static GameServer.Client enterGame() throws Exception {
        return enterGame(new GameServer(0).start());
    }

    /** A key press on the game canvas, as the phone gives it. */
    public static void press(int keyCode) throws Exception {
        // keyPressed is not public, so it is called through reflection. The tests use -2 for down,
        // -5 for fire, -6 for the left soft key and -7 for the right one.
        java.lang.reflect.Method m = MathUtil.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(MathUtil.instance, keyCode);
    }

    /** The place of the canvas menu's entry whose caption starts so. */
    public static int menuEntry(String caption) throws Exception {
        Vector entries = (Vector) field(MathUtil.menu, "commands");
        int entry = 0;
        // The entry must exist. Otherwise the loop runs past the end and elementAt throws.
        while (!((GameCanvasView) entries.elementAt(entry)).title.startsWith(caption)) {
            entry++;
        }
        return entry;
    }

    /** Left soft key (Menu), down to the entry whose caption starts so, fire. */
    public static void choose(String caption) throws Exception {
        press(-6);
        frames();
        assertTrue(MathUtil.menu.showing);
        int entry = menuEntry(caption);
        for (int i = 0; i < entry; i++) {
            press(-2);
            frames();
        }
        press(-5);
        frames();
    }

    /** The next message of the command that the client sends within millis, or null; those before it are dropped. */
    public static byte[] next(int command, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Messages of other commands are taken off the queue and lost.
        for (byte[] m; (m = client.received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
            // The first byte of a message is its command.
            if (m[0] == command) {
                return m;
            }
        }
        return null;
    }

    /** A message's body as its reader reads it: a String as UTF, a Long, Short, Byte or Boolean as such, else an int. */
    public static byte[] body(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object v : values) {
            if (v instanceof String) {
                out.writeUTF((String) v);
            } else if (v instanceof Long) {
                out.writeLong((Long) v);
            } else if (v instanceof Short) {
                out.writeShort((Short) v);
            } else if (v instanceof Byte) {
                out.writeByte((Byte) v);
            } else if (v instanceof Boolean) {
                out.writeBoolean((Boolean) v);
            } else {
                // Any other type must be an Integer, or the cast throws ClassCastException.
                out.writeInt((Integer) v);
            }
        }
        return bytes.toByteArray();
    }

    /** A message as the client sends it: the command's byte, then the body. */
    public static byte[] message(int command, Object... values) throws IOException {
        byte[] body = body(values);
        // message(5, 1) gives 5 bytes: the command 5, then 0, 0, 0, 1.
        byte[] message = new byte[body.length + 1];
        message[0] = (byte) command;
        System.arraycopy(body, 0, message, 1, body.length);
        return message;
    }

    /** The effect of the type that plays now, or null. */
    public static Node effect(int typeId) {
        for (int i = 0; i < Effects.elements.size(); i++) {
            Node node = (Node) Effects.elements.elementAt(i);
            if (node.typeId == typeId) {
                return node;
            }
        }
        return null;
    }

    /** The in-game screen as it paints now, on an image of the canvas's size. */
    public static Image screenShot() {
        Image image = Image.createImage(MathUtil.width, MathUtil.height);
        GameGraphics g = new GameGraphics();
        g.graphics = image.getGraphics();
        GameScreen.getInstance().paint(g);
        return image;
    }

    /** The value of the field that the object's class declares, private or not. */
    public static Object field(Object o, String name) throws Exception {
        // Only the object's own class is searched; a field declared in a superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The value of the static field that the class declares, private or not. */
    public static Object staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * A restart: a class loader that loads the program's classes afresh (their statics new) and
     * shares the rest (MicroEmulator, so the record stores are kept).
     */
    public static ClassLoader restartedClasses() {
        URL classes = MathUtil.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is the test's loader, so classes not found at that location come from it and
        // are shared.
        return new URLClassLoader(new URL[] {classes}, TestMidlet.class.getClassLoader()) {
            protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class c = findLoadedClass(name);
                try {
                    // Looks here first and goes to the parent only when the class is not at that
                    // location. The program's classes are therefore loaded anew with fresh
                    // statics.
                    return c != null ? c : findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
        };
    }
}
