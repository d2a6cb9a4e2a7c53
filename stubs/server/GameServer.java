// Stand-in game server (stub): not the game's server, which is no part of this project. A small
// plain-Java server on loopback that lets the client's network code run: it answers the key
// exchange (command -27), then reads and writes framed messages XORed with the key, and logs each
// message it gets. It keeps the accounts that register (command 21) makes and checks logins
// (command 20) against them; a login it accepts puts the player on its first map. It keeps three
// small maps whose exits lead to each other and the players on them, and answers change-map
// (22) and chat (23) from what was sent. Each map names its background effects; fireworks (60)
// go to a client when a test asks (sendFireworks). It keeps each player's clan (the clan icon
// request, 91, makes or changes it) and the space travel it offered (Client.offerTravel), which
// the travel request (94) completes. It keeps the monsters put on each map (main puts three on
// map 1, tests put their own): a player's attack (71) hits the one it names. It serves effect
// templates (70), and a test has it move monsters and send skills, effects, bosses and bullets.
// Start: java stubs/server/GameServer.java [port] (README). Tests start it in-process
// (new GameServer(0)). To answer a request, add a case to answer().
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

public class GameServer implements Runnable {
    // Commands whose frames from the server carry a 3-byte little-endian length, each byte XOR 0x80.
    static final int[] LONG_COMMANDS = {-32, -66, 11, -67, -74, -87, 66};

    public final ServerSocket listener;
    // Each client once its key exchange is done.
    public final BlockingQueue<Client> clients = new LinkedBlockingQueue<>();
    // The registered accounts by user name: the register request's nine fields, password first.
    public final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    // The client's answers that the handler reads (game.Service).
    static final int PLAYER_INFO = 30;
    static final int MAP_INFO = 31;
    // The map helpers' requests: update 40, open menu 41, confirm menu 42, change zone 43, change
    // flag 44 (also the answer); and the knocked-out message 45. A knocked-out player's update
    // brings it round on its home map, 21 (its home map offset is 0).
    static final int CHANGE_FLAG = 44;
    static final int KNOCKED_OUT = 45;
    static final int HOME_MAP = 21;
    static final int FIREWORKS = 60;
    // The maps by id: 24-pixel tiles, players standing on row 9 (y 216). Tile set 1's groups:
    // flag 2 (ground) for tiles 1 and 2, flag 4 (wall) for tile 3. Each exit is left, top, right,
    // bottom, the map it leads to, and its name (hidden text, as the client reads it).
    public final Map<Integer, GameMap> maps = new ConcurrentHashMap<>();
    final List<Client> players = new ArrayList<>();
    int nextPlayerId = 1;
    // Effect templates, monsters, skills, bosses, bullets (game.Service has the same
    // numbers). An attack takes ATTACK_DAMAGE from the monster it names, a skill SKILL_DAMAGE from
    // each of its targets.
    static final int DATA = 70;
    static final int ATTACK = 71;
    static final int MONSTER_MOVE = 72;
    static final int MONSTER_HIT = 73;
    static final int MONSTER_ATTACK = 74;
    static final int MONSTER_REMOVE = 75;
    static final int SKILL = 76;
    static final int EFFECT = 77;
    static final int BOSS = 78;
    static final int BULLET = 79;
    public static final int ATTACK_DAMAGE = 7;
    public static final int SKILL_DAMAGE = 4;
    // The frames of every template it serves: 16 by 16, this sequence, two frame sets.
    public static final short[] SEQUENCE = {0, 1, 2, 3, 4, 5};

    public static class GameMap {
        public final int id;
        public final int tileSet = 1;
        public final int[][] groups = {{2, 1, 2}, {4, 3}};
        public final List<int[]> exits = new ArrayList<>();
        public final List<String> exitNames = new ArrayList<>();
        // The map's background effects, by type (the client's nro.BackgroundEffect).
        public final List<Integer> effects = new ArrayList<>();
        // The monsters: id, kind (1: one that leaps, 2: one with a health bar), x (its place on the
        // client), y, hp, most hp, its art's mode.
        public final List<int[]> monsters = new ArrayList<>();

        GameMap(int id) {
            this.id = id;
        }

        GameMap exit(int left, int right, int to, String name) {
            exits.add(new int[] {left, 168, right, 216, to});
            exitNames.add(name);
            return this;
        }

        GameMap effect(int type) {
            effects.add(type);
            return this;
        }
        public GameMap monster(int id, int kind, int x, int hp) {
            monsters.add(new int[] {id, kind, x, 216, hp, hp, 2});
            return this;
        }

        public int[] monster(int id) {
            synchronized (monsters) {
                for (int[] m : monsters) {
                    if (m[0] == id) {
                        return m;
                    }
                }
            }
            return null;
        }
    }

    public GameServer(int port) throws IOException {
        listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        // Map 1 (20 columns) leads right to map 2 (30), which leads left to 1 and right to 3 (20).
        // Rain on map 1; stars and drifting clouds on map 2; falling particles on map 3.
        maps.put(1, new GameMap(1).exit(456, 480, 2, "0A1B").effect(0));
        maps.put(2, new GameMap(2).exit(0, 24, 1, "0A1C").exit(696, 720, 3, "0A1D").effect(4).effect(10));
        maps.put(3, new GameMap(3).exit(0, 24, 2, "0A1E").effect(1));
        maps.put(HOME_MAP, new GameMap(HOME_MAP).exit(456, 480, 1, "0A1F"));
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 14445);
        // Map 1's monsters (tests put their own before the login): one of each kind.
        server.maps.get(1).monster(101, 0, 200, 10).monster(102, 1, 320, 20).monster(103, 2, 400, 30);
        System.out.println("stand-in server on 127.0.0.1:" + server.listener.getLocalPort());
        server.run();
    }

    public GameServer start() {
        Thread t = new Thread(this, "stand-in server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void run() {
        try {
            while (true) {
                Client c = new Client(listener.accept());
                Thread t = new Thread(c, "stand-in client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            System.out.println("stand-in server stopped: " + e);
        }
    }

    // The answers to the client's requests: one case per command that the client's code sends.
    protected void answer(Client c, int command, DataInputStream body) throws IOException {
        switch (command) {
            case -27: // key exchange: key length, key, server name, version, debug flag
                byte[] key = new byte[8];
                new SecureRandom().nextBytes(key);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeByte(key.length);
                out.write(key);
                out.writeUTF("stand-in");
                out.writeInt(1);
                out.writeByte(0);
                c.send(-27, bytes.toByteArray());
                for (int i = 0; i < key.length - 1; i++) {
                    key[i + 1] ^= key[i];
                }
                c.key = key;
                clients.add(c);
                break;
            case 21: // register: password, name, birthday, address, id card, issue date, issue place,
                    // phone, user name; the answer is the text that the client shows
                String[] fields = new String[9];
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = body.readUTF();
                }
                String user = fields[8];
                c.send(21, text(accounts.putIfAbsent(user, fields) == null
                        ? "Registered " + user : "The user name " + user + " is taken"));
                break;
            case 20: // login: user name, password; the answer is the text that the client shows
                String name = body.readUTF();
                String[] account = accounts.get(name);
                if (account == null || !account[0].equals(body.readUTF())) {
                    c.send(20, text("Wrong user name or password"));
                    break;
                }
                // The local player: id, name, race, home map offset, flag; then its map.
                synchronized (players) {
                    c.id = nextPlayerId++;
                    c.name = name;
                    c.map = maps.get(1);
                    c.x = 48;
                    players.add(c);
                }
                bytes = new ByteArrayOutputStream();
                out = new DataOutputStream(bytes);
                out.writeInt(c.id);
                out.writeUTF(name);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                c.send(PLAYER_INFO, bytes.toByteArray());
                sendStats(c);
                sendMap(c);
                break;
            case 22: // change map: the index of the exit the player stands in
                int[] exit = c.map.exits.get(body.readByte());
                GameMap from = c.map;
                c.map = maps.get(exit[4]);
                // The player comes in at the middle of the exit that leads back.
                for (int[] back : c.map.exits) {
                    if (back[4] == from.id) {
                        c.x = (back[0] + back[2]) / 2;
                    }
                }
                sendMap(c);
                break;
            case 23: // chat: the text goes to everyone on the speaker's map, with the name
                String said = body.readUTF();
                synchronized (players) {
                    for (Client p : players) {
                        if (p.map == c.map) {
                            bytes = new ByteArrayOutputStream();
                            out = new DataOutputStream(bytes);
                            out.writeUTF(c.name);
                            out.writeUTF(said);
                            p.send(23, bytes.toByteArray());
                        }
                    }
                }
                break;
            case 67: // image by key: the key, a mode byte and a small PNG of the key's colour
                String imageKey = body.readUTF();
                byte[] png = png(imageKey);
                bytes = new ByteArrayOutputStream();
                out = new DataOutputStream(bytes);
                out.writeUTF(imageKey);
                out.writeByte(1);
                out.writeInt(png.length);
                out.write(png);
                c.send(68, bytes.toByteArray());
                break;
            case 40: // update: the answer is whether the player is knocked out
                if (c.knockedOut) {
                    c.knockedOut = false;
                    c.map = maps.get(HOME_MAP);
                    c.zone = 0;
                    c.x = 48;
                    sendMap(c);
                }
                c.send(KNOCKED_OUT, new byte[] {(byte) (c.knockedOut ? 1 : 0)});
                break;
            case 41: // open menu: the character's id; kept until an option of it is chosen
                c.menu = body.readShort();
                break;
            case 42: // confirm menu: the character's id and the option
                if (body.readShort() == c.menu) {
                    c.menu = -1;
                }
                break;
            case 43: // change zone: the zone of the same map
                c.zone = body.readByte();
                sendMap(c);
                break;
            case 44: // change flag: the kind (1, set) and the flag; everyone on the map is told
                body.readByte();
                c.flag = body.readByte();
                bytes = new ByteArrayOutputStream();
                out = new DataOutputStream(bytes);
                out.writeInt(c.id);
                out.writeByte(c.flag);
                synchronized (players) {
                    for (Client p : players) {
                        if (p.map == c.map) {
                            p.send(CHANGE_FLAG, bytes.toByteArray());
                        }
                    }
                }
                break;
            case 91: // clan icon chosen: what (2 a new clan, 4 the clan's new icon), icon id, the
                    // new clan's name; the answer is the player's clan (92): name, icon
                int what = body.readByte();
                int icon = body.readByte();
                String clanName = body.readUTF();
                if (what == 2) {
                    c.clan = clanName;
                }
                if (c.clan != null) {
                    c.clanIcon = icon;
                    bytes = new ByteArrayOutputStream();
                    out = new DataOutputStream(bytes);
                    out.writeUTF(c.clan);
                    out.writeByte(c.clanIcon);
                    c.send(92, bytes.toByteArray());
                }
                break;
            case 94: // the space travel that the server offered (Client.offerTravel) has run: the
                    // player arrives on its map
                if (c.travelTo != 0) {
                    c.map = maps.get(c.travelTo);
                    c.x = 48;
                    c.travelTo = 0;
                    sendMap(c);
                }
                break;
            case 50: // select a skill, cast it, a text to the notice channel (the helpers): the
            case 51: // stand-in keeps no skills, health or notice channel, so these are only
            case 52: // logged (Client.received)
                break;
            case 100: // data file by path: the path and the file that dataFile makes of it
                String path = body.readUTF();
                byte[] file = dataFile(path);
                bytes = new ByteArrayOutputStream();
                out = new DataOutputStream(bytes);
                out.writeUTF(path);
                out.writeInt(file.length);
                out.write(file);
                c.send(101, bytes.toByteArray());
                break;
            case DATA: // a template: id
                sendData(c, body.readShort());
                break;
            case ATTACK: // the player attacks a monster: its id
                int target = body.readInt();
                int[] monster = c.map.monster(target);
                if (monster != null) {
                    monster[4] -= ATTACK_DAMAGE;
                    if (monster[4] <= 0) {
                        synchronized (c.map.monsters) {
                            c.map.monsters.remove(monster);
                        }
                    }
                    bytes = new ByteArrayOutputStream();
                    out = new DataOutputStream(bytes);
                    out.writeInt(target);
                    out.writeInt(ATTACK_DAMAGE);
                    broadcast(c.map, MONSTER_HIT, bytes.toByteArray());
                }
                break;
            case 86: // a popup's command: its action, the chosen row (-1: none), the slider's value
                System.out.println("popup command " + body.readShort() + ", row " + body.readByte()
                        + ", value " + body.readInt());
                break;
            default:
                break;
        }
    }

    // For the tests, what only a server starts: a player of its own on a map (no phone behind it);
    // a player knocked out; the map sent again to a player, after others came or went.
    public Client addPlayer(String name, int mapId, int x, int flag) {
        Client p = new Client();
        synchronized (players) {
            p.id = nextPlayerId++;
            p.name = name;
            p.map = maps.get(mapId);
            p.x = x;
            p.flag = flag;
            players.add(p);
        }
        return p;
    }

    public void knockOut(Client c) throws IOException {
        c.knockedOut = true;
        c.send(KNOCKED_OUT, new byte[] {1});
    }

    public void resendMap(Client c) throws IOException {
        sendMap(c);
    }

    // A template's answer: id, width, height, the sequence, two frame sets, and a PNG of
    // its frames one under another, each a shade of grey.
    void sendData(Client c, int id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(id);
        out.writeShort(16);
        out.writeShort(16);
        out.writeShort(SEQUENCE.length);
        for (short frame : SEQUENCE) {
            out.writeShort(frame);
        }
        out.writeByte(2);
        out.writeShort(2);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(2);
        out.writeShort(2);
        out.writeShort(3);
        BufferedImage image = new BufferedImage(16, 16 * SEQUENCE.length, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, 0x101010 * (y / 16 + 4));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        c.send(DATA, bytes.toByteArray());
    }

    // A message to every player on the map.
    void broadcast(GameMap map, int command, byte[] body) throws IOException {
        List<Client> on = new ArrayList<>();
        synchronized (players) {
            for (Client p : players) {
                if (p.map == map) {
                    on.add(p);
                }
            }
        }
        for (Client p : on) {
            p.send(command, body);
        }
    }

    static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) {
            out.writeInt(v);
        }
        return bytes.toByteArray();
    }

    // What only the server starts (a test asks for it): a monster walks to (x, y), attacks a
    // player, leaves the map.
    public void moveMonster(GameMap map, int id, int x, int y) throws IOException {
        int[] monster = map.monster(id);
        monster[2] = x;
        monster[3] = y;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeShort(x);
        out.writeShort(y);
        broadcast(map, MONSTER_MOVE, bytes.toByteArray());
    }

    public void monsterAttacks(GameMap map, int id, Client player) throws IOException {
        broadcast(map, MONSTER_ATTACK, ints(id, player.id));
    }

    public void removeMonster(GameMap map, int id) throws IOException {
        synchronized (map.monsters) {
            map.monsters.remove(map.monster(id));
        }
        broadcast(map, MONSTER_REMOVE, ints(id));
    }

    // A player's skill: the stage it starts with, its other frames, the monsters it hits (each
    // loses SKILL_DAMAGE).
    public void skill(Client caster, int stage, boolean alt, int... monsterIds) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(caster.id);
        out.writeByte(stage);
        out.writeBoolean(alt);
        out.writeByte(monsterIds.length);
        for (int id : monsterIds) {
            caster.map.monster(id)[4] -= SKILL_DAMAGE;
            out.writeInt(id);
            out.writeInt(SKILL_DAMAGE);
        }
        broadcast(caster.map, SKILL, bytes.toByteArray());
    }

    // An effect of the type at (x, y): kind 0 there, kind 1 coming in from an edge of the view.
    public void effect(GameMap map, int kind, int type, int x, int y) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(kind);
        out.writeShort(type);
        out.writeShort(x);
        out.writeShort(y);
        broadcast(map, EFFECT, bytes.toByteArray());
    }

    // A boss comes to the map; acts (state, the place it goes for, the players it hits with the
    // amounts); carries a player.
    public void bossComes(GameMap map, int id, String name, int x, int y) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeInt(id);
        out.writeUTF(name);
        out.writeShort(x);
        out.writeShort(y);
        broadcast(map, BOSS, bytes.toByteArray());
    }

    public void bossActs(GameMap map, int id, int state, int x, int y, Client[] targets, int[] values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeInt(id);
        out.writeByte(state);
        out.writeShort(x);
        out.writeShort(y);
        out.writeByte(targets.length);
        for (int i = 0; i < targets.length; i++) {
            out.writeInt(targets[i].id);
            out.writeInt(values[i]);
        }
        broadcast(map, BOSS, bytes.toByteArray());
    }

    public void bossCarries(GameMap map, int id, Client player) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        out.writeInt(id);
        out.writeInt(player.id);
        broadcast(map, BOSS, bytes.toByteArray());
    }

    // A bullet at a player: its path's index and steps ({dx, dy, hit effect}), where it starts.
    public void bullet(GameMap map, int pathIndex, int[][] steps, int x, int y, Client target) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(pathIndex);
        out.writeByte(steps.length);
        for (int[] step : steps) {
            out.writeShort(step[0]);
            out.writeShort(step[1]);
            out.writeShort(step[2]);
        }
        out.writeShort(x);
        out.writeShort(y);
        out.writeInt(target.id);
        broadcast(map, BULLET, bytes.toByteArray());
    }

    // The map the client's player is on: id, zone, tile set; the tile set's groups (flag, ids);
    // the exits (left, top, right, bottom, entrance, restricted, name); the other players there
    // (id, name, x, y, flag); the player's own place; the map's background effects (types).
    void sendMap(Client c) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        GameMap map = c.map;
        out.writeShort(map.id);
        out.writeByte(c.zone);
        out.writeByte(map.tileSet);
        out.writeByte(map.groups.length);
        for (int[] group : map.groups) {
            out.writeInt(group[0]);
            out.writeByte(group.length - 1);
            for (int i = 1; i < group.length; i++) {
                out.writeShort(group[i]);
            }
        }
        out.writeByte(map.exits.size());
        for (int i = 0; i < map.exits.size(); i++) {
            int[] exit = map.exits.get(i);
            for (int k = 0; k < 4; k++) {
                out.writeShort(exit[k]);
            }
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeUTF(map.exitNames.get(i));
        }
        List<Client> others = new ArrayList<>();
        synchronized (players) {
            for (Client p : players) {
                if (p != c && p.map == map) {
                    others.add(p);
                }
            }
        }
        out.writeByte(others.size());
        for (Client p : others) {
            out.writeInt(p.id);
            out.writeUTF(p.name);
            out.writeShort(p.x);
            out.writeShort(216);
            out.writeByte(p.flag);
        }
        out.writeShort(c.x);
        out.writeShort(216);
        out.writeByte(map.effects.size());
        for (int type : map.effects) {
            out.writeByte(type);
        }
        // The monsters (id, kind, x, y, hp, most hp, mode); the map message's x is 20 to
        // the left of the place, as the client's monster stands 20 further right.
        synchronized (map.monsters) {
            out.writeByte(map.monsters.size());
            for (int[] m : map.monsters) {
                out.writeInt(m[0]);
                out.writeByte(m[1]);
                out.writeShort(m[2] - 20);
                out.writeShort(m[3]);
                out.writeInt(m[4]);
                out.writeInt(m[5]);
                out.writeByte(m[6]);
            }
        }
        c.send(MAP_INFO, bytes.toByteArray());
    }

    // Fireworks over a place of the client's map (x, y in pixels): that many bursts.
    public void sendFireworks(Client c, int x, int y, int bursts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(x);
        out.writeShort(y);
        out.writeByte(bursts);
        c.send(FIREWORKS, bytes.toByteArray());
    }

    // The player's stats after a login (game.Service.PLAYER_STATS): health and energy (current,
    // maximum), level, score, the selected skill, then the skills (id, cool-down in ms): skill 0
    // and the self-cast skill 7 that the auto-cast helper uses. Tests send their own.
    static final int PLAYER_STATS = 53;

    void sendStats(Client c) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(100);
        out.writeInt(100);
        out.writeInt(100);
        out.writeInt(100);
        out.writeByte(1);
        out.writeLong(0);
        out.writeByte(0);
        out.writeByte(2);
        out.writeByte(0);
        out.writeInt(500);
        out.writeByte(7);
        out.writeInt(1000);
        c.send(PLAYER_STATS, bytes.toByteArray());
    }

    static byte[] text(String s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(s);
        return bytes.toByteArray();
    }

    public class Client implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        byte[] key;
        // The player once logged in: its id, name, map and x.
        public int id;
        public String name;
        public GameMap map;
        public int x;
        // Its zone, flag, whether it is knocked out, the menu it has open (-1, none).
        public int zone;
        public int flag;
        public boolean knockedOut;
        int menu = -1;
        // The player's clan (null, none) and its icon; the map a space travel offered goes to.
        public String clan;
        public int clanIcon;
        public int travelTo;
        int readPos;
        int writePos;
        // What the client sent after the key exchange, in order: {command, body...}.
        public final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        // A player of the server's own: nothing is sent to it.
        Client() {
            socket = null;
            in = null;
            out = null;
        }

        public void run() {
            try {
                while (true) {
                    int command = (byte) read();
                    byte[] body = new byte[(read() << 8) | read()];
                    for (int i = 0; i < body.length; i++) {
                        body[i] = (byte) read();
                    }
                    System.out.println("got command " + command + ", " + body.length + " bytes");
                    if (key != null) {
                        byte[] message = new byte[body.length + 1];
                        message[0] = (byte) command;
                        System.arraycopy(body, 0, message, 1, body.length);
                        received.add(message);
                    }
                    answer(this, command, new DataInputStream(new ByteArrayInputStream(body)));
                }
            } catch (IOException e) {
                System.out.println("client gone: " + e);
            }
            synchronized (players) {
                players.remove(this);
            }
        }

        int read() throws IOException {
            int b = in.readUnsignedByte();
            if (key == null) {
                return b;
            }
            b ^= key[readPos++] & 0xFF;
            readPos %= key.length;
            return b;
        }

        void write(int b) throws IOException {
            if (key != null) {
                b ^= key[writePos++];
                writePos %= key.length;
            }
            out.writeByte(b);
        }

        // One framed message to the client: command, length (2 bytes big-endian, or 3 for the long
        // commands), body; all XORed with the key once it is set.
        public synchronized void send(int command, byte[] body) throws IOException {
            if (socket == null) {
                return;
            }
            write(command);
            boolean longLength = false;
            for (int c : LONG_COMMANDS) {
                longLength |= c == command;
            }
            if (longLength) {
                write((body.length & 0xFF) ^ 0x80);
                write(((body.length >> 8) & 0xFF) ^ 0x80);
                write(((body.length >> 16) & 0xFF) ^ 0x80);
            } else {
                write(body.length >> 8);
                write(body.length);
            }
            for (byte b : body) {
                write(b);
            }
            out.flush();
        }

        // What only the server starts: a space travel to the map, its mode, the seconds it takes
        // and the player's gems (Service.TRAVEL, 94).
        public void offerTravel(int toMap, int mode, int seconds, int gems) throws IOException {
            travelTo = toMap;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(mode);
            out.writeShort(seconds);
            out.writeInt(gems);
            send(94, bytes.toByteArray());
        }

        public void close() throws IOException {
            socket.close();
        }
    }

    // A 16x16 PNG filled with the key's colour (the low 24 bits of its hash code).
    public static byte[] png(String key) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, key.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    // A data file for the path, in the two parts the client reads (each a 2-byte length and its
    // bytes): the path's UTF-8 bytes, then its hash code's four bytes.
    public static byte[] dataFile(String path) throws IOException {
        byte[] name = path.getBytes("UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(name.length);
        out.write(name);
        out.writeShort(4);
        out.writeInt(path.hashCode());
        return bytes.toByteArray();
    }
}
