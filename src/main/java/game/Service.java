package game;

import java.io.DataOutputStream;
import java.io.IOException;

import nro.Connection;
import nro.PacketIO;

/**
 * The client's requests: each is one framed message (its command and a body of the method's
 * arguments) that the shared connection sends once it is up. The server's answers that the
 * handler reads are named here too.
 */
public class Service {
    public static final byte LOGIN = 20;
    public static final byte REGISTER = 21;
    // Request: the index of the exit the player stands in. The answer is MAP_INFO.
    public static final byte CHANGE_MAP = 22;
    // Request: the text. Answer: the speaker's name and the text.
    public static final byte CHAT = 23;
    // Answers: the local player after a login; the map the player is on.
    public static final byte PLAYER_INFO = 30;
    public static final byte MAP_INFO = 31;
    // Request: the index of a small image (tile) that neither the jar nor the record store has.
    public static final byte REQUEST_TILE = 65;
    // Issue 13. Request: an effect template's (or a monster's art's) id. Answer: the id, the
    // template and its image (nro.Output.readAnswer).
    public static final byte DATA = 70;
    // Request: the id of the monster the local player attacks. The answer is MONSTER_HIT.
    public static final byte ATTACK = 71;
    // Answers: a monster moves (id, x, y); is hit (id, damage, hp left; it dies at 0); attacks a
    // player (id, the player's id); leaves the map (id).
    public static final byte MONSTER_MOVE = 72;
    public static final byte MONSTER_HIT = 73;
    public static final byte MONSTER_ATTACK = 74;
    public static final byte MONSTER_REMOVE = 75;
    // Answers: a player's skill (nro.ChunkProcessor); an effect at a place (nro.Node) or coming in
    // from a screen edge (nro.CodeDispatcher); a boss (nro.PathWalker); a bullet (nro.Bullet).
    public static final byte SKILL = 76;
    public static final byte EFFECT = 77;
    public static final byte BOSS = 78;
    public static final byte BULLET = 79;
    private static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }

    public void login(String user, String password) {
        send(LOGIN, new String[] {user, password});
    }

    public void register(String password, String name, String birthday, String address, String idCard,
            String issueDate, String issuePlace, String phone, String user) {
        send(REGISTER, new String[] {password, name, birthday, address, idCard, issueDate, issuePlace,
                phone, user});
    }

    public void requestChangeMap(int exit) {
        PacketIO message = new PacketIO(CHANGE_MAP);
        try {
            message.getOutput().writeByte(exit);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void chat(String text) {
        send(CHAT, new String[] {text});
    }

    private void send(byte command, String[] values) {
        PacketIO message = new PacketIO(command);
        DataOutputStream out = message.getOutput();
        try {
            for (int i = 0; i < values.length; i++) {
                out.writeUTF(values[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void requestTile(int index) {
        PacketIO message = new PacketIO(REQUEST_TILE);
        try {
            message.getOutput().writeShort(index);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void requestData(int id) {
        PacketIO message = new PacketIO(DATA);
        try {
            message.getOutput().writeShort(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void attack(int monsterId) {
        PacketIO message = new PacketIO(ATTACK);
        try {
            message.getOutput().writeInt(monsterId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }
}
