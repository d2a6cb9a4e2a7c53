/*
 * Shows a splash screen. On the 30th tick it reads saved options, picks and saves a game server
 * and opens a connection to it. From tick 150 on it starts the next screen once the connection is
 * ready, or otherwise calls Loader.finish. The static tick counter drives this schedule and also
 * decides in paint whether the splash, a progress percentage or a message is drawn. The constants
 * come from the values table, so initValues must run before anything reads it.
 */
package nro;

import javax.microedition.lcdui.Image;

import game.GameMidlet;
import game.Options;
import unnamed.Config;
import unnamed.MathUtil;
import unnamed.StringDecoder;
import unnamed.GameData;
import unnamed.GeometryMath;

public final class LoadingScreen extends InputController {
    public static Image splashImage;
    // constant table filled by initValues()
    private static int[] values;
    public static LoadingScreen instance;
    /**
     * Starts at -1, and paint draws the percentage only while it differs from -1.
     */
    private static int progress;
    /**
     * Static, so every instance shares it; tick advances it and resetTicks rewinds it.
     */
    private static int ticks;
    private static int progressTotal;
    /**
     * Set per instance after the static block has filled values, so it starts false and each new
     * instance can repeat the tick-30 setup.
     */
    private boolean initialized = LoadingScreen.values[0] != 0;

    static {
        // Must come first: the lines below read values, which is null until initValues runs.
        initValues();
        progress = LoadingScreen.values[3];
        progressTotal = LoadingScreen.values[3];
        splashImage = ResourceImageLoader.loadImage(StringDecoder.decode("47120F0A0D091D08075B1E090F"));
    }

    public static void loadServer() {
        // A stored byte other than -1 is taken as a saved server index.
        if (RecordStoreUtil.readByte(StringDecoder.decode("1B031D020400111B")) != values[3]) {
            // a stored index exists; fall back to the default when it is out of range
            if ((GameData.serverIndex = RecordStoreUtil.readByte(StringDecoder.decode("1B031D020400111B")))
                    > GameData.serverNames.length - values[2]) {
                GameData.serverIndex = GameData.defaultServer;
                // An out-of-range index is replaced by the default, and the stored byte is
                // rewritten with Loader's index or, when that is -1, the default.
                int index;
                if ((index = Loader.getServerIndex()) == values[3]) {
                    index = GameData.serverIndex;
                }
                RecordStoreUtil.writeByte(StringDecoder.decode("1B031D020400111B"), index);
            }
            GameMidlet.address = GameData.addresses[GameData.serverIndex];
            GameMidlet.port = GameData.ports[GameData.serverIndex];
            Config.setServerData(GameData.serverData[GameData.serverIndex]);
            Assets.serverName = GameData.serverNames[GameData.serverIndex];
            System.out.println(new StringBuffer()
                    .append(StringDecoder.decode("01051D020400111B48484E"))
                    .append(GameData.serverIndex)
                    .append(StringDecoder.decode("48594E"))
                    .append(Assets.serverName)
                    .toString());
            new StringBuffer()
                    .append(StringDecoder.decode("212554"))
                    .append(GameMidlet.address)
                    .append(StringDecoder.decode("48594E3727372655"))
                    .append(GameMidlet.port);
            GeometryMath.doNothing();
            MathUtil.refresh();
            return;
        }
        // no stored index: offset of the current region plus a random pick inside it
        int i = values[0];
        if (Config.region > 0) {
            for (int i1 = values[0]; i1 < Config.region; i1++) {
                i += GameData.serverCounts[i1];
            }
        }
        // A default of -1 means a random pick offset by i, inside the current region's block.
        if (GameData.defaultServer == values[3]) {
            GameData.serverIndex = i
                    + GeometryMath.random(values[0], GameData.serverCounts[Config.region]);
        } else {
            GameData.serverIndex = GameData.defaultServer;
        }
        int index;
        if ((index = Loader.getServerIndex()) == values[3]) {
            index = GameData.serverIndex;
        }
        RecordStoreUtil.writeByte(StringDecoder.decode("1B031D020400111B"), index);
        // Uses index rather than serverIndex, so a Loader override applies at once here, unlike in
        // the stored-index branch.
        GameMidlet.address = GameData.addresses[index];
        GameMidlet.port = GameData.ports[index];
        Config.setServerData(GameData.serverData[index]);
        Assets.serverName = GameData.serverNames[index];
        MathUtil.refresh();
    }

    public final void tick() {
        // One-time setup when the counter reaches 30, guarded by initialized.
        if (ticks == values[1] && !initialized) {
            initialized = values[2] != 0;
            if (RecordStoreUtil.readByte(StringDecoder.decode("1B101C110D1711070901")) != values[3]) {
                // A stored 0 enables Options; any other value disables them.
                Options.enabled = RecordStoreUtil.readByte(StringDecoder.decode("1B101C110D1711070901"))
                        == 0 ? (values[2] & 1) != 0 : (values[0] & 1) != 0;
            }
            if (RecordStoreUtil.readByte(StringDecoder.decode("01063E0B091C21001D1B0A")) != values[3]) {
                // A stored 1 sets loadExtra; any other value clears it.
                MathUtil.loadExtra = RecordStoreUtil.readByte(StringDecoder.decode("01063E0B091C21001D1B0A"))
                        == values[2] ? (values[2] & 1) != 0 : (values[0] & 1) != 0;
            }
            if (MathUtil.loadExtra) {
                Preloader.load();
            }
            Preloader.load();
            Preloader.init();
            RecordStoreUtil.readByte(StringDecoder.decode("1B031D020400111B"));
            loadServer();
            // Connects only after loadServer has set the address and port.
            Connection.getSharedInstance().connect(GameMidlet.address, GameMidlet.port);
        }
        ticks += values[2];
        GameData.update();
        // From tick 150 on, this runs on every tick until the screen changes, either starting the
        // next screen or calling Loader.finish(true).
        if (ticks >= values[4]) {
            StringDecoder.decode("0B1D014705041C4F001C000F480B131648040F47040407");
            GeometryMath.doNothing();
            if (Connection.getSharedInstance().isReady()) {
                GameData.resumed = values[2] != 0;
                MathUtil.nextScreen.start();
                return;
            }
            Loader.finish(values[2] != 0);
        }
    }

    public LoadingScreen() {
        instance = this;
    }

    // The splash that is showing, or last showed (the tile cache asks whether it is current).
    public static LoadingScreen getInstance() {
        return instance;
    }

    /**
     * 0 and 1 are the base and step, 30 and 150 the tick thresholds, -1 the absent marker, 2 the
     * halving divisor, 3 the anchor, 24 the vertical offset and 100 the percent scale.
     */
    private static void initValues() {
        (values = new int[9])[0] = 0;
        values[1] = 30;
        values[2] = 1;
        values[3] = -1;
        values[4] = 150;
        values[5] = 2;
        values[6] = 3;
        values[7] = 24;
        values[8] = 100;
    }

    public static void resetTicks() {
        // Rewinding to 0 brings back the splash and restarts both the 30-tick setup and the
        // 150-tick wait.
        ticks = values[0];
    }

    public static void reloadImage() {
        splashImage = ResourceImageLoader.loadImage(StringDecoder.decode("47120F0A0D091D08075B1E090F"));
    }

    public final void paint(GameGraphics g) {
        // Splash fills black and centres the image at half width and half height, before tick 30
        // only.
        if (splashImage != null
                && ticks < values[1]) {
            g.setColor(values[0]);
            g.fillRect(values[0],
                    values[0],
                    MathUtil.width,
                    MathUtil.height);
            g.drawImage(splashImage,
                    MathUtil.width / values[5],
                    MathUtil.height / values[5], values[6]);
        }
        // Clears the screen again, so it covers any splash; with progress 3 of 12 the text shows
        // 300/12 = 25.
        if (progress != values[3]) {
            g.setColor(values[0]);
            g.fillRect(values[0],
                    values[0],
                    MathUtil.width,
                    MathUtil.height);
            g.drawImage(Assets.loadingImage,
                    MathUtil.width / values[5],
                    MathUtil.height / values[5] - values[7],
                    values[6]);
            MathUtil.drawCentered(MathUtil.message,
                    MathUtil.height / values[5] + values[7], g);
            GameFont.defaultFont.drawString(g,
                    new StringBuffer()
                    .append(Config.progressLabel)
                    .append(progress * values[8] / progressTotal)
                    .append(StringDecoder.decode("4D"))
                    .toString(),
                    MathUtil.width / values[5],
                    MathUtil.height / values[5], values[5]);
            return;
        }
        // After tick 30 with no progress, only the message at messageY is drawn.
        if (ticks >= values[1]) {
            g.setColor(values[0]);
            g.fillRect(values[0],
                    values[0],
                    MathUtil.width,
                    MathUtil.height);
            MathUtil.drawCentered(MathUtil.message,
                    MathUtil.messageY,
                    g);
        }
    }
}
