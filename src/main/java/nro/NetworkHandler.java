package nro;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.GameScreen;
import game.Player;
import game.Service;
import game.TileMap;
import unnamed.MathUtil;

/**
 * The network message handler that Connection.peer holds: the reader hands it each message and
 * tells it when the connection ends, the connect task when the connection is up. The flag says
 * whether it is the main session.
 */
public class NetworkHandler implements LifecycleListener {

    // Connected: the splash sees the session through Connection.isReady.
    public void onStart(boolean main) {
    }

    // A message from the server; each answer is handled here once the screen that asks for it joins.
    public void onPause(PacketIO message) {
        try {
            switch (message.msgType) {
                case Service.LOGIN:
                case Service.REGISTER:
                    // The login screen's answers: the server's text, in place of the wait message.
                    MathUtil.showMessage(message.getInput().readUTF());
                    break;
                case Service.PLAYER_INFO:
                    readPlayer(message.getInput());
                    break;
                case Service.MAP_INFO:
                    readMap(message.getInput());
                    break;
                case Service.CHAT:
                    DataInputStream in = message.getInput();
                    GameScreen.infoPanel.addInfo(in.readUTF() + ": " + in.readUTF(), 0xFFFFFF);
                    break;
                case Service.IMAGE:
                    readImage(message.getInput());
                    break;
                case Service.FILE:
                    readFile(message.getInput());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The local player: id, name, race, home map offset, flag.
    private static void readPlayer(DataInputStream in) throws IOException {
        Player me = new Player(in.readInt(), in.readUTF(), 0, 0, 0);
        me.status = in.readByte();
        me.homeMapOffset = in.readByte();
        me.flag = in.readByte();
        Player.setLocal(me);
    }

    /**
     * The map the local player is on: map id, zone and tile set; the tile set's tile-type groups
     * (flag, tile ids); the exits (left, top, right, bottom, entrance and restricted flags, name);
     * the other players (id, name, x, y, flag); the local player's place. The map file gives the
     * tiles; then the in-game screen shows the map.
     */
    private static void readMap(DataInputStream in) throws IOException {
        TileMap.mapId = in.readShort();
        TileMap.zoneId = in.readByte();
        TileMap.tileSet = in.readByte();
        int groups = in.readByte();
        TileMap.counts[TileMap.tileSet - 1] = new int[groups];
        TileMap.tables[TileMap.tileSet - 1] = new int[groups][];
        for (int i = 0; i < groups; i++) {
            TileMap.counts[TileMap.tileSet - 1][i] = in.readInt();
            int[] ids = new int[in.readByte()];
            for (int k = 0; k < ids.length; k++) {
                ids[k] = in.readShort();
            }
            TileMap.tables[TileMap.tileSet - 1][i] = ids;
        }
        TileMap.loadTable(TileMap.mapId);
        TileMap.loadTileTypes(TileMap.tileSet);
        TileMap.loadFontImages();
        TileMap.cursorY = 0;
        TileMap.entities.removeAllElements();
        PopupLabel.labels.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            new MovingEntity(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readBoolean(),
                    in.readBoolean(), in.readUTF());
        }
        Player me = Player.local();
        GameScreen.players.removeAllElements();
        GameScreen.players.addElement(me);
        for (int i = in.readByte(); i > 0; i--) {
            GameScreen.players.addElement(new Player(in.readInt(), in.readUTF(), in.readShort(), in.readShort(),
                    in.readByte()));
        }
        me.x = in.readShort();
        me.y = in.readShort();
        me.target = null;
        me.pendingCommand = null;
        Player.waitingAction = false;
        if (MathUtil.currentScreen != GameScreen.getInstance()) {
            MathUtil.closeDialog();
            GameScreen.getInstance().start();
        }
    }

    // The connection ended after it had been up.
    public void onStop(boolean main) {
        MathUtil.showMessage(Text.disconnected);
    }

    // The connect failed, or the connection ended at once.
    public void onReset(boolean main) {
        MathUtil.showMessage(Text.connectFailed);
    }

    // An image asked by key: key, mode byte, length and the image's bytes; decoded, kept in the
    // image cache and saved to its record store.
    private static void readImage(DataInputStream in) throws IOException {
        String key = in.readUTF();
        byte mode = in.readByte();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        ImageCache.put(key, Image.createImage(data, 0, data.length), mode);
        ImageCache.save(key, mode, data);
    }

    // A data file asked by path: the path, the length and the bytes; to the request that waits
    // for it.
    private static void readFile(DataInputStream in) throws IOException {
        String path = in.readUTF();
        byte[] file = new byte[in.readInt()];
        in.readFully(file);
        RequestClient.receive(path, file);
    }
}
