package game;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.io.SocketConnection;

import org.microemu.app.Headless;

import nro.ConnectionProvider;
import nro.InputController;
import nro.LoginScreen;
import nro.TField;
import server.GameServer;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * Starts game.GameMidlet the way MicroEmulator does, through its headless runner, on the system
 * class loader so that a test sees the MIDlet's own statics.
 */
public final class TestMidlet {

    public static void start() throws Exception {
        launch();
        // The startup notice (unnamed.RemoteConfig) shows over the first screen from its first
        // frame; its left soft key closes it.
        if (GameScreen.getInstance().useOwnCommands) {
            press(-6);
            long end = System.currentTimeMillis() + 5000;
            while (GameScreen.getInstance().useOwnCommands && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
    }

    /** Starts the MIDlet and waits for three frames of its canvas, the startup notice showing. */
    public static void launch() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMidlet"});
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
        long end = System.currentTimeMillis() + 15000;
        while (MathUtil.currentScreen != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Has the client's sockets open to the stand-in server's port, whatever port it asks. */
    public static void openSocketsTo(final GameServer server) {
        ConnectionProvider.instance = new ConnectionProvider() {
            public SocketConnection openSocket(String host, int port) throws IOException {
                return new org.microemu.cldc.socket.SocketConnection(host, server.listener.getLocalPort());
            }
        };
    }

    /** Waits until the canvas loop has run count more frames than from; returns the tick. */
    public static int waitTicks(int from, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while ((MathUtil.instance == null || MathUtil.gameTick < from + count)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return MathUtil.gameTick;
    }

    // The login's name rule wants both characters that its hidden strings decode to.
    public static final String USER = "pilot\u001e7";

    /**
     * Puts a map file where the client's code looks for map id's: under the name that the tree's
     * own decoder gives (nro/, beside the class that opens it): columns, rows, a tile id a cell.
     */
    public static void writeMap(int id, int columns, int rows, byte[] cells) throws Exception {
        File dir = new File(new File(TestMidlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "nro");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, StringDecoder.decode("4718170A09155D") + id));
        out.write(columns);
        out.write(rows);
        out.write(cells);
        out.close();
    }

    /** A map file of the stand-in's size for the map: ground (tile 1) on its last row, a wall (tile 3) at column 5 above it. */
    public static void writeMap(int id, int columns) throws Exception {
        byte[] cells = new byte[columns * 10];
        for (int x = 0; x < columns; x++) {
            cells[9 * columns + x] = 1;
        }
        cells[8 * columns + 5] = 3;
        writeMap(id, columns, 10, cells);
    }

    /**
     * Starts the MIDlet against the stand-in server with its three map files in place, registers
     * USER there and logs in through the login screen's Login and Yes keys; returns once the
     * in-game screen shows, with the server's client.
     */
    public static GameServer.Client enterGame(GameServer server) throws Exception {
        writeMap(1, 20);
        writeMap(2, 30);
        writeMap(3, 20);
        openSocketsTo(server);
        start();
        GameServer.Client client = server.clients.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        LoginScreen login = (LoginScreen) MathUtil.current;
        waitScreen(login);
        server.accounts.put(USER, new String[] {"secret"});
        field(login, "tfUser").setText(USER);
        field(login, "tfPass").setText("secret");
        press(-7); // Login
        frames();
        press(-6); // Yes
        waitScreen(GameScreen.getInstance());
        return client;
    }

    /** A key press on the game canvas, as the phone gives it. */
    public static void press(int keyCode) throws Exception {
        java.lang.reflect.Method m = MathUtil.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(MathUtil.instance, keyCode);
    }

    public static TField field(LoginScreen screen, String name) throws Exception {
        Field f = LoginScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return (TField) f.get(screen);
    }

    /**
     * A restart: a class loader that loads the program's classes afresh (their statics new) and
     * shares the rest (MicroEmulator, so the record stores are kept).
     */
    public static ClassLoader restartedClasses() {
        java.net.URL classes = MathUtil.class.getProtectionDomain().getCodeSource().getLocation();
        return new java.net.URLClassLoader(new java.net.URL[] {classes}, TestMidlet.class.getClassLoader()) {
            protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class c = findLoadedClass(name);
                try {
                    return c != null ? c : findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
        };
    }
}
