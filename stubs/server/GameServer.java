// Stand-in game server (stub): not the game's server, which is no part of this project. A small
// plain-Java server on loopback that lets the client's network code run: it answers the key
// exchange (command -27), then reads and writes framed messages XORed with the key, and logs each
// message it gets. It keeps the accounts that register (command 21) makes and checks logins
// (command 20) against them. Start: java stubs/server/GameServer.java [port] (README). Tests start
// it in-process (new GameServer(0)). To answer a request, add a case to answer().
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
    final Map<String, String[]> accounts = new ConcurrentHashMap<>();

    public GameServer(int port) throws IOException {
        listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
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
                c.send(20, text(account != null && account[0].equals(body.readUTF())
                        ? "Welcome " + name : "Wrong user name or password"));
                break;
            default:
                break;
        }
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
