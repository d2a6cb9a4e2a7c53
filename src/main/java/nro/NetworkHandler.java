package nro;

import java.io.DataInputStream;
import java.io.IOException;

import features.CellFactory;
import filter.TextFilter;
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
                    String speaker = in.readUTF();
                    String said = in.readUTF();
                    // A line with a keyword (filter.TextFilter) shows in yellow.
                    GameScreen.infoPanel.addInfo(speaker + ": " + said,
                            TextFilter.containsKeyword(said) ? 0xFFFF00 : 0xFFFFFF);
                    break;
                case Service.PLAYER_STATS:
                    readStats(message.getInput());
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
            Player other = new Player(in.readInt(), in.readUTF(), in.readShort(), in.readShort(), in.readByte());
            // A name that the name filter (filter.TextFilter) refuses is left out.
            if (TextFilter.isCandidate(other)) {
                GameScreen.players.addElement(other);
            }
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

    // The local player's stats (Service.PLAYER_STATS): health and energy (current, maximum),
    // level, score, the selected skill; its skills (id, cool-down) for features.CellFactory.
    private static void readStats(DataInputStream in) throws IOException {
        Player me = Player.local();
        me.hp = in.readInt();
        me.maxHp = in.readInt();
        me.mp = in.readInt();
        me.maxMp = in.readInt();
        me.level = in.readByte();
        me.score = in.readLong();
        me.skill = CellFactory.createCell(in.readByte());
        for (int i = in.readByte(); i > 0; i--) {
            CellFactory.createCell(in.readByte()).coolDown = in.readInt();
        }
    }
}
