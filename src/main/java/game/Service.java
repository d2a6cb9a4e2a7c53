package game;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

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

    // The helpers' requests (issue 11). Select a skill: its id. Cast the selected skill: the
    // number of monsters, the players' count and ids, the type (-1: on them). A text to the notice
    // channel. The answer PLAYER_STATS: the local player's health and energy (current, maximum),
    // level, score, selected skill, and its skills (id, cool-down in milliseconds).
    public static final byte SELECT_SKILL = 50;
    public static final byte USE_SKILL = 51;
    public static final byte NOTICE = 52;
    public static final byte PLAYER_STATS = 53;

    public void selectSkill(int id) {
        PacketIO message = new PacketIO(SELECT_SKILL);
        try {
            message.getOutput().writeByte(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void useSkill(Vector mobs, Vector players, int type) {
        PacketIO message = new PacketIO(USE_SKILL);
        DataOutputStream out = message.getOutput();
        try {
            out.writeByte(mobs.size());
            out.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                out.writeInt(((Player) players.elementAt(i)).id);
            }
            out.writeByte(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void sendNotice(String text) {
        send(NOTICE, new String[] {text});
    }
}
