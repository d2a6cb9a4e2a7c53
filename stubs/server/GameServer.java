// Stand-in game server (stub): not the game's server, which is no part of this project. A small
// plain-Java server on loopback that lets the client's network code run: it answers the key
// exchange (command -27), then reads and writes framed messages XORed with the key, and logs each
// message it gets. It keeps the accounts that register (command 21) makes and checks logins
// (command 20) against them; a login it accepts puts the player on its first map. It keeps three
// small maps whose exits lead to each other and the players on them, and answers change-map
// (22) and chat (23) from what was sent. Start: java stubs/server/GameServer.java [port]
// (README). Tests start it in-process (new GameServer(0)). To answer a request, add a case to
// answer().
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
    // The maps by id: 24-pixel tiles, players standing on row 9 (y 216). Tile set 1's groups:
    // flag 2 (ground) for tiles 1 and 2, flag 4 (wall) for tile 3. Each exit is left, top, right,
    // bottom, the map it leads to, and its name (hidden text, as the client reads it).
    public final Map<Integer, GameMap> maps = new ConcurrentHashMap<>();
    final List<Client> players = new ArrayList<>();
    int nextPlayerId = 1;

    public static class GameMap {
        public final int id;
        public final int tileSet = 1;
        public final int[][] groups = {{2, 1, 2}, {4, 3}};
        public final List<int[]> exits = new ArrayList<>();
        public final List<String> exitNames = new ArrayList<>();

        GameMap(int id) {
            this.id = id;
        }

        GameMap exit(int left, int right, int to, String name) {
            exits.add(new int[] {left, 168, right, 216, to});
            exitNames.add(name);
            return this;
        }
    }

    public GameServer(int port) throws IOException {
        listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        // Map 1 (20 columns) leads right to map 2 (30), which leads left to 1 and right to 3 (20).
        maps.put(1, new GameMap(1).exit(456, 480, 2, "0A1B"));
        maps.put(2, new GameMap(2).exit(0, 24, 1, "0A1C").exit(696, 720, 3, "0A1D"));
        maps.put(3, new GameMap(3).exit(0, 24, 2, "0A1E"));
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 14445);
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
            case 86: // a popup's command: its action, the chosen row (-1: none), the slider's value
                System.out.println("popup command " + body.readShort() + ", row " + body.readByte()
                        + ", value " + body.readInt());
                break;
            default:
                break;
        }
    }

    // The map the client's player is on: id, zone, tile set; the tile set's groups (flag, ids);
    // the exits (left, top, right, bottom, entrance, restricted, name); the other players there
    // (id, name, x, y, flag); the player's own place.
    void sendMap(Client c) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        GameMap map = c.map;
        out.writeShort(map.id);
        out.writeByte(0);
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
            out.writeByte(0);
        }
        out.writeShort(c.x);
        out.writeShort(216);
        c.send(MAP_INFO, bytes.toByteArray());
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
        int readPos;
        int writePos;
        // What the client sent after the key exchange, in order: {command, body...}.
        public final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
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

        public void close() throws IOException {
            socket.close();
        }
    }
}
