package nro;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import features.CellFactory;
import filter.TextFilter;
import game.GameScreen;
import game.Player;
import game.Service;
import game.TileMap;
import unnamed.MathUtil;

/**
 * The network message handler that Connection.listener holds: the reader hands it each message and
 * tells it when the connection ends, the connect task when the connection is up. The flag says
 * whether it is the main session.
 */
public class NetworkHandler implements LifecycleListener {

    // Connected: the splash sees the session through Connection.isReady.
    public void onConnected(boolean main) {
    }

    // A message from the server; each answer is handled here once the screen that asks for it joins.
    public void onMessage(PacketIO message) {
        try {
            // Each case reads its fields in the order the server writes them; reading one field
            // too few or too many shifts every later field of that message.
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
                    // This in is declared in the switch's own scope, so each later case that uses
                    // it must assign it from message.getInput() before reading.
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
                case Service.IMAGE:
                    readImage(message.getInput());
                    break;
                case Service.KNOCKED_OUT:
                    Player.local().knockedOut = message.getInput().readBoolean();
                    break;
                case Service.CHANGE_FLAG:
                    readFlag(message.getInput());
                    break;
                case Service.CLAN_ICONS:
                    readClanIcons(message.getInput());
                    break;
                case Service.CLAN:
                    in = message.getInput();
                    String clan = in.readUTF();
                    // An empty clan name stands for no clan and is kept as null.
                    Player.local().clanName = clan.length() > 0 ? clan : null;
                    Player.local().clanIcon = in.readByte();
                    break;
                case Service.CLAN_FEED:
                    readClanFeed(message.getInput());
                    break;
                case Service.TRAVEL:
                    readTravel(message.getInput());
                    break;
                case Service.COOLDOWN:
                    in = message.getInput();
                    AppLog cooldown = new AppLog();
                    // The slot indexes TimerBar.firstTimers directly, and a new cooldown replaces
                    // whatever that slot held.
                    int slot = in.readByte();
                    cooldown.millis = in.readInt();
                    // startTime is taken on arrival, so millis counts from when the message is
                    // handled, not from when it was sent.
                    cooldown.startTime = System.currentTimeMillis();
                    TimerBar.firstTimers[slot] = cooldown;
                    break;
                case Service.OPTION_TEMPLATES:
                    in = message.getInput();
                    // The template array is replaced as a whole, not merged; a count of 0 leaves
                    // an empty one.
                    Template[] templates = new Template[in.readShort()];
                    for (int i = 0; i < templates.length; i++) {
                        templates[i] = new Template(in.readUTF());
                    }
                    GameData.getInstance().templates = templates;
                    break;
                case Service.ITEM:
                    readItem(message.getInput());
                    break;
                case Service.FIREWORKS:
                    DataInputStream place = message.getInput();
                    // Java evaluates arguments left to right, so the two shorts and the byte are
                    // read in wire order; the same holds for every call below that reads inside
                    // its arguments.
                    Fireworks.start(place.readShort(), place.readShort(), place.readByte());
                    break;
                case Service.FILE:
                    readFile(message.getInput());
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
                    // Byte 0 makes an effect at the three shorts; any other value makes a
                    // CodeDispatcher, which nothing here keeps, for what its constructor does.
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
                case Service.NPC_SAY:
                // These message types share one reader, which branches on msgType again.
                case Service.MESSAGE:
                case Service.TIMED_NOTICE:
                case Service.LINK:
                case Service.PAGES:
                case Service.LIST:
                    readPopup(message.msgType, message.getInput());
                    break;
                // Unknown types are ignored, and their bytes are never read.
                default:
                    break;
            }
        } catch (IOException e) {
            // An IOException, such as a message shorter than its fields, stops the rest of that
            // message; what was read and applied before it stays.
            e.printStackTrace();
        }
    }

    // The local player: id, name, race, home map offset, flag.
    private static void readPlayer(DataInputStream in) throws IOException {
        // Place and flag start at 0 here; the flag comes from this message and the place from the
        // map message.
        Player me = new Player(in.readInt(), in.readUTF(), 0, 0, 0);
        me.status = in.readByte();
        me.homeMapOffset = in.readByte();
        me.flag = in.readByte();
        // The new player replaces the local one whole; stats and clan are set by their own
        // messages.
        Player.setLocal(me);
    }

    /**
     * The map the local player is on: map id, zone and tile set; the tile set's tile-type groups
     * (flag, tile ids); the exits (left, top, right, bottom, entrance and restricted flags, name);
     * the other players (id, name, x, y, flag); the local player's place; the map's background
     * effects (their types). The map file gives the tiles; then the in-game screen shows the map.
     */
    private static void readMap(DataInputStream in) throws IOException {
        TileMap.mapId = in.readShort();
        TileMap.zoneId = in.readByte();
        TileMap.tileSet = in.readByte();
        int groups = in.readByte();
        // The tile set is numbered from 1: set 1 fills index 0, and a set of 0 throws
        // ArrayIndexOutOfBoundsException, which the catch in onMessage does not take.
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
        TileMap.loadTileImages();
        TileMap.cursorY = 0;
        TileMap.entities.removeAllElements();
        PopupLabel.labels.removeAllElements();
        // Counts here are signed bytes: a count of 128 or more reads as negative, and the loop
        // then reads nothing.
        for (int i = in.readByte(); i > 0; i--) {
            // Each exit is made for what its constructor does; nothing here keeps it.
            new MovingEntity(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readBoolean(),
                    in.readBoolean(), in.readUTF());
        }
        Player me = Player.local();
        // After a map message the local player is always element 0 of the players list, and the
        // old players are gone.
        GameScreen.players.removeAllElements();
        GameScreen.players.addElement(me);
        for (int i = in.readByte(); i > 0; i--) {
            // Arguments are read left to right: id, name, x, y, flag.
            Player other = new Player(in.readInt(), in.readUTF(), in.readShort(), in.readShort(), in.readByte());
            // A name that the name filter (filter.TextFilter) refuses is left out.
            if (TextFilter.isCandidate(other)) {
                GameScreen.players.addElement(other);
            }
        }
        // The local player's place follows the other players in the message.
        me.x = in.readShort();
        me.y = in.readShort();
        BackgroundEffect.entities.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            BackgroundEffect.create(in.readByte());
        }
        // Monsters close the map message, so this read must come last.
        readMonsters(in);
        me.target = null;
        me.pendingCommand = null;
        // The players are built anew: a focus on one of the old ones goes.
        me.focusedPlayer = null;
        Player.waitingAction = false;
        // Only a switch from another screen closes the dialog and starts the in-game screen; a new
        // map while in game keeps the running screen.
        if (MathUtil.currentScreen != GameScreen.getInstance()) {
            MathUtil.closeDialog();
            GameScreen.getInstance().start();
        }
    }

    // The clan icons on offer: the name typed for a new clan, then each icon's id, name,
    // gold and gem price, image ids; the chooser shows them.
    private static void readClanIcons(DataInputStream in) throws IOException {
        GameScreen screen = GameScreen.getInstance();
        screen.iconChooser.newClanName = in.readUTF();
        // The catalog is emptied first, so only this message's icons show.
        Catalog.items.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            Catalog icon = new Catalog();
            icon.value = in.readByte();
            icon.name = in.readUTF();
            icon.firstAmount = in.readInt();
            icon.secondAmount = in.readInt();
            icon.parts = new short[in.readByte()];
            for (int k = 0; k < icon.parts.length; k++) {
                icon.parts[k] = in.readShort();
            }
            Catalog.register(icon);
        }
        screen.iconChooser.open();
    }

    // Entries of the clan feed, each after those before it (id, state, mode, kind, caption, its
    // lines, value, goal, when it began in seconds); the feed then shows.
    private static void readClanFeed(DataInputStream in) throws IOException {
        // After the loop, entry is the last one read; a count of 0 or less passes null to
        // showPanel.
        MenuItem entry = null;
        for (int i = in.readByte(); i > 0; i--) {
            entry = new MenuItem();
            entry.itemId = in.readInt();
            entry.state = in.readByte();
            entry.mode = in.readByte();
            entry.kind = in.readByte();
            entry.caption = in.readUTF();
            entry.parts = new String[in.readByte()];
            for (int k = 0; k < entry.parts.length; k++) {
                entry.parts[k] = in.readUTF();
            }
            entry.value = in.readInt();
            entry.goal = in.readInt();
            entry.epochStart = in.readLong();
            // The timer starts only once epochStart is set.
            entry.tickTimer();
            MenuItem.placeItem(entry, -1, false);
        }
        GameScreen.getInstance().showPanel(entry, null);
    }

    // A space travel: its mode, the seconds it takes, the player's gems; its screen shows.
    private static void readTravel(DataInputStream in) throws IOException {
        SpaceTravelScreen travel = SpaceTravelScreen.getInstance();
        travel.mode = in.readByte();
        travel.travelSeconds = in.readShort();
        Player.local().gems = in.readInt();
        // Elapsed time counts from this message's arrival, not from when the server sent it.
        travel.elapsedSeconds = 0;
        travel.lastTimeMillis = System.currentTimeMillis();
        MathUtil.closeDialog();
        travel.show();
    }

    // An item: title, upgrade level, mode, the two levels whose match makes it sparkle, its options
    // (template id, value, the upgrade level it needs); its description shows.
    private static void readItem(DataInputStream in) throws IOException {
        Cell item = new Cell();
        item.title = in.readUTF();
        item.depth = in.readByte();
        item.mode = in.readByte();
        item.setSparkleLevels(in.readByte(), in.readByte());
        item.entries = new Mapper[in.readByte()];
        for (int i = 0; i < item.entries.length; i++) {
            // Mapper gets the template id and the value; rank is the upgrade level the option
            // needs.
            item.entries[i] = new Mapper(in.readByte(), in.readInt());
            item.entries[i].rank = in.readByte();
        }
        item.refresh();
        GameScreen.getInstance().showPanel(null, item);
    }

    /**
     * The map's monsters, at the end of the map message: their count, then each one's id,
     * kind (0 a monster, 1 one that leaps to the player it attacks: PathSolver, 2 one with a body
     * and a health bar: BodyRenderer), place, health, its most health and its art's mode (Monster).
     */
    private static void readMonsters(DataInputStream in) throws IOException {
        TileMap.mapEntities.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            // The fields go into locals first, because the class to build depends on kind, and
            // they must be read in wire order whichever class it is.
            int id = in.readInt();
            int kind = in.readByte();
            short x = in.readShort();
            short y = in.readShort();
            int hp = in.readInt();
            int maxHp = in.readInt();
            int mode = in.readByte();
            // Any kind but 1 or 2 makes a plain Monster.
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
        // targets and damages run in step: damages[i] belongs to targets[i].
        int[] damages = new int[targets.length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = Monster.find(in.readInt());
            damages[i] = in.readInt();
        }
        new ChunkProcessor(caster.x, caster.y, stage, alt, targets, damages);
    }

    /**
     * A boss: kind 0, it comes (id, name, place); 1, it acts (id, state, the place it goes for, then
     * each character's id and the amount it hits it with); 2, it carries a character (id, the
     * character's id).
     */
    private static void readBoss(DataInputStream in) throws IOException {
        // Any kind but 0 and 2 is read as kind 1.
        int kind = in.readByte();
        int id = in.readInt();
        if (kind == 0) {
            Player boss = new PathWalker();
            boss.id = id;
            boss.name = in.readUTF();
            boss.x = in.readShort();
            boss.y = in.readShort();
            GameScreen.players.addElement(boss);
            // Kind 0 ends here, with the new boss in the players list.
            return;
        }
        // Kinds 1 and 2 need the id to belong to a boss made by kind 0; any other player fails the
        // cast with ClassCastException.
        PathWalker boss = (PathWalker) Player.find(id);
        if (kind == 2) {
            boss.carry(in.readInt());
            return;
        }
        byte state = in.readByte();
        short x = in.readShort();
        short y = in.readShort();
        Player[] targets = new Player[in.readByte()];
        int[] damages = new int[targets.length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = Player.find(in.readInt());
            damages[i] = in.readInt();
        }
        boss.act(state, x, y, targets, damages);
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
        // The path index is numbered from 1, so index 1 fills paths[0]. The path is stored before
        // a bullet is spawned with the same index.
        TileMap.paths[index - 1] = path;
        int x = in.readShort();
        int y = in.readShort();
        Player target = Player.find(in.readInt());
        // Made and aimed under the lock of the bullet list, which the frame loop updates and
        // paints under, so that no frame meets the bullet before it has its target.
        synchronized (Bullet.bullets) {
            Bullet.spawn(index, y, x);
            ((Bullet) Bullet.bullets.lastElement()).target = target;
        }
    }

    // What the server opens over the in-game screen. An NPC speaks (speech popup); a
    // message (shown now, or once no popup shows); a timed notice; a link prompt; a text of
    // several pages; a list to choose from.
    private static void readPopup(int type, DataInputStream in) throws IOException {
        if (type == Service.NPC_SAY) {
            Entity npc = readNpc(in);
            Popup.speak(npc, in.readUTF(), in.readUTF(), in.readShort());
        } else if (type == Service.MESSAGE) {
            Entity npc = readNpc(in);
            GameSession.showMessage(in.readUTF(), npc);
        } else if (type == Service.TIMED_NOTICE) {
            String text = in.readUTF();
            String label = in.readUTF();
            // An empty label is passed on as null.
            GameConfig.setMessage(text, label.length() == 0 ? null : label, in.readShort());
        } else if (type == Service.LINK) {
            Popup.prompt(in.readUTF(), in.readUTF());
        } else if (type == Service.PAGES) {
            Popup.showPages(readTexts(in));
        } else {
            // The action comes before the title on the wire; the rows and then max follow, read in
            // argument order.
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
        // For an NPC found on the map, the face is set on the map's own entity, so it stays after
        // this popup.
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
    public void onDisconnected(boolean main) {
        MathUtil.showMessage(Text.disconnected);
    }

    // The connect failed, or the connection ended at once.
    public void onConnectFailed(boolean main) {
        MathUtil.showMessage(Text.connectFailed);
    }

    // An image asked by key: key, mode byte, length and the image's bytes; decoded, kept in the
    // image cache and saved to its record store.
    private static void readImage(DataInputStream in) throws IOException {
        String key = in.readUTF();
        byte mode = in.readByte();
        // readFully blocks until the whole length has come, and throws EOFException if the stream
        // ends first.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        // The image is decoded before it is saved: bytes that fail to decode throw before save
        // runs, so they are never stored.
        ImageCache.put(key, Image.createImage(data, 0, data.length), mode);
        ImageCache.save(key, mode, data);
    }

    // A player's flag: its id and the flag.
    private static void readFlag(DataInputStream in) throws IOException {
        int id = in.readInt();
        int flag = in.readByte();
        // Every player with the id gets the flag; with no match, nothing changes.
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Player player = (Player) GameScreen.players.elementAt(i);
            if (player.id == id) {
                player.flag = flag;
            }
        }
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

    // A data file asked by path: the path, the length and the bytes; to the request that waits
    // for it.
    private static void readFile(DataInputStream in) throws IOException {
        String path = in.readUTF();
        byte[] file = new byte[in.readInt()];
        in.readFully(file);
        RequestClient.receive(path, file);
    }
}
