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
                case Service.DATA:
                    Monster.setData(Output.readAnswer(message.getInput()));
                    break;
                case Service.MONSTER_MOVE: {
                    DataInputStream data = message.getInput();
                    Monster monster = Monster.find(data.readInt());
                    monster.targetX = data.readShort();
                    monster.targetY = data.readShort();
                    break;
                }
                case Service.MONSTER_HIT: {
                    DataInputStream data = message.getInput();
                    Monster.find(data.readInt()).applyEffect(data.readInt(), 0, false, false);
                    break;
                }
                case Service.MONSTER_ATTACK: {
                    DataInputStream data = message.getInput();
                    Monster.find(data.readInt()).applyState(Player.find(data.readInt()));
                    break;
                }
                case Service.MONSTER_REMOVE:
                    TileMap.mapEntities.removeElement(Monster.find(message.getInput().readInt()));
                    break;
                case Service.SKILL:
                    readSkill(message.getInput());
                    break;
                case Service.EFFECT: {
                    DataInputStream data = message.getInput();
                    if (data.readByte() == 0) {
                        Effects.createEffect(data.readShort(), data.readShort(), data.readShort(), 2);
                    } else {
                        new CodeDispatcher(data.readShort(), data.readShort(), data.readShort());
                    }
                    break;
                }
                case Service.BOSS:
                    readBoss(message.getInput());
                    break;
                case Service.BULLET:
                    readBullet(message.getInput());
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
        readMonsters(in);
        me.target = null;
        me.pendingCommand = null;
        Player.waitingAction = false;
        if (MathUtil.currentScreen != GameScreen.getInstance()) {
            MathUtil.closeDialog();
            GameScreen.getInstance().start();
        }
    }

    /**
     * Issue 13: the map's monsters, at the end of the map message: their count, then each one's id,
     * kind (0 a monster, 1 one that leaps to the player it attacks: PathSolver, 2 one with a body
     * and a health bar: BodyRenderer), place, health, its most health and its art's mode (Monster).
     */
    private static void readMonsters(DataInputStream in) throws IOException {
        TileMap.mapEntities.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            int id = in.readInt();
            int kind = in.readByte();
            short x = in.readShort();
            short y = in.readShort();
            int hp = in.readInt();
            int maxHp = in.readInt();
            int mode = in.readByte();
            TileMap.mapEntities.addElement(kind == 1 ? new PathSolver(id, x, y, hp, maxHp, mode)
                    : kind == 2 ? new BodyRenderer(id, x, y, hp, maxHp, mode) : new Monster(id, x, y, hp, maxHp, mode));
        }
    }

    // A player's skill: the caster's id, the stage it starts with, its other frames (alt), then each
    // target monster's id and the server's amount for it.
    private static void readSkill(DataInputStream in) throws IOException {
        Player caster = Player.find(in.readInt());
        int stage = in.readByte();
        boolean alt = in.readBoolean();
        Monster[] targets = new Monster[in.readByte()];
        int[] values = new int[targets.length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = Monster.find(in.readInt());
            values[i] = in.readInt();
        }
        new ChunkProcessor(caster.x, caster.y, stage, alt, targets, values);
    }

    /**
     * A boss: kind 0, it comes (id, name, place); 1, it acts (id, state, the place it goes for, then
     * each character's id and the amount it hits it with); 2, it carries a character (id, the
     * character's id).
     */
    private static void readBoss(DataInputStream in) throws IOException {
        int kind = in.readByte();
        int id = in.readInt();
        if (kind == 0) {
            Player boss = new PathWalker();
            boss.id = id;
            boss.name = in.readUTF();
            boss.x = in.readShort();
            boss.y = in.readShort();
            GameScreen.players.addElement(boss);
            return;
        }
        PathWalker boss = (PathWalker) Player.find(id);
        if (kind == 2) {
            boss.build(in.readInt());
            return;
        }
        byte state = in.readByte();
        short x = in.readShort();
        short y = in.readShort();
        Player[] children = new Player[in.readByte()];
        int[] values = new int[children.length];
        for (int i = 0; i < children.length; i++) {
            children[i] = Player.find(in.readInt());
            values[i] = in.readInt();
        }
        boss.reset(state, x, y, children, values);
    }

    // A bullet: its path's index, the path (its steps: offset and hit effect), its start, and the
    // player it flies at.
    private static void readBullet(DataInputStream in) throws IOException {
        int index = in.readByte();
        Path path = new Path();
        path.steps = new Path.Step[in.readByte()];
        for (int i = 0; i < path.steps.length; i++) {
            path.steps[i] = new Path.Step(in.readShort(), in.readShort(), in.readShort());
        }
        TileMap.paths[index - 1] = path;
        int x = in.readShort();
        int y = in.readShort();
        Bullet.spawn(index, y, x);
        ((Bullet) Bullet.sprites.lastElement()).target = Player.find(in.readInt());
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
