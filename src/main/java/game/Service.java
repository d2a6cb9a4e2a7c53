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
    // Request: the key of an image that the image cache has neither in memory nor stored. Answer
    // IMAGE: the key, the image's mode byte and its bytes (length first).
    public static final byte REQUEST_IMAGE = 67;
    public static final byte IMAGE = 68;
    // The map helpers' requests (the answer to each is in its method's comment) and the server's
    // knocked-out message (a boolean: down, or up again).
    public static final byte UPDATE = 40;
    public static final byte OPEN_MENU = 41;
    public static final byte CONFIRM_MENU = 42;
    public static final byte CHANGE_ZONE = 43;
    public static final byte CHANGE_FLAG = 44;
    public static final byte KNOCKED_OUT = 45;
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

    public void requestImage(String key) {
        send(REQUEST_IMAGE, new String[] {key});
    }

    // The player's state again. The answer is KNOCKED_OUT; a knocked-out player is first brought
    // round on its home map (MAP_INFO).
    public void requestUpdate() {
        send(UPDATE, new String[0]);
    }

    // A character's menu (its id), and the option chosen in it. No answer.
    public void openMenu(int npc) {
        PacketIO message = new PacketIO(OPEN_MENU);
        try {
            message.getOutput().writeShort(npc);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void confirmMenu(short npc, byte option) {
        PacketIO message = new PacketIO(CONFIRM_MENU);
        try {
            message.getOutput().writeShort(npc);
            message.getOutput().writeByte(option);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    // Another zone of the same map. The answer is MAP_INFO.
    public void requestChangeZone(int zone) {
        PacketIO message = new PacketIO(CHANGE_ZONE);
        try {
            message.getOutput().writeByte(zone);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    // The player's flag: the kind of change (1, set) and the flag (0, none). The answer, to every
    // player on the map: CHANGE_FLAG with the player's id and flag.
    public void changeFlag(byte kind, byte flag) {
        PacketIO message = new PacketIO(CHANGE_FLAG);
        try {
            message.getOutput().writeByte(kind);
            message.getOutput().writeByte(flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }
}
