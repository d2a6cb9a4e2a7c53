package nro;

import java.io.DataInputStream;
import java.io.IOException;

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
                case Service.NPC_SAY:
                case Service.MESSAGE:
                case Service.NOTICE:
                case Service.LINK:
                case Service.PAGES:
                case Service.LIST:
                    readPopup(message.msgType, message.getInput());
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

    // Issue 14: what the server opens over the in-game screen. An NPC speaks (speech popup); a
    // message (shown now, or once no popup shows); a timed notice; a link prompt; a text of
    // several pages; a list to choose from.
    private static void readPopup(int type, DataInputStream in) throws IOException {
        if (type == Service.NPC_SAY) {
            Entity npc = readNpc(in);
            Popup.speak(npc, in.readUTF(), in.readUTF(), in.readShort());
        } else if (type == Service.MESSAGE) {
            Entity npc = readNpc(in);
            GameSession.initSession(in.readUTF(), npc);
        } else if (type == Service.NOTICE) {
            String text = in.readUTF();
            String label = in.readUTF();
            GameConfig.setMessage(text, label.length() == 0 ? null : label, in.readShort());
        } else if (type == Service.LINK) {
            Popup.prompt(in.readUTF(), in.readUTF());
        } else if (type == Service.PAGES) {
            Popup.showPages(readTexts(in));
        } else {
            int action = in.readShort();
            String title = in.readUTF();
            Popup.showList(title, readTexts(in), in.readInt(), action);
        }
    }

    // The NPC that speaks, by its type, and its face: the map's own, else one the map lacks.
    private static Entity readNpc(DataInputStream in) throws IOException {
        int type = in.readShort();
        Entity npc = TileMap.findEntry(type);
        if (npc == null) {
            npc = new Entity();
            npc.typeId = type;
        }
        npc.avatarId = in.readShort();
        return npc;
    }

    private static String[] readTexts(DataInputStream in) throws IOException {
        String[] texts = new String[in.readByte()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = in.readUTF();
        }
        return texts;
    }

    // The connection ended after it had been up.
    public void onStop(boolean main) {
        MathUtil.showMessage(Text.disconnected);
    }

    // The connect failed, or the connection ended at once.
    public void onReset(boolean main) {
        MathUtil.showMessage(Text.connectFailed);
    }
}
