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
    // Issue 14, the popups. Answers: an NPC speaks (its type, its face, the words, and the caption
    // and action of the command that closes the popup); a message from an NPC (type, face, text);
    // a timed notice (text, second line or "", frames); a link prompt (text, link); a text of
    // several pages (count, pages); a list to choose from (action, title, count, rows, the slider's
    // maximum). Request: a popup's command (its action, the chosen row or -1, the slider's value).
    public static final byte NPC_SAY = 80;
    public static final byte MESSAGE = 81;
    public static final byte NOTICE = 82;
    public static final byte LINK = 83;
    public static final byte PAGES = 84;
    public static final byte LIST = 85;
    public static final byte CHOOSE = 86;
    // Request: the index of a small image (tile) that neither the jar nor the record store has.
    public static final byte REQUEST_TILE = 65;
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

    public void choose(int action, int row, int value) {
        PacketIO message = new PacketIO(CHOOSE);
        try {
            message.getOutput().writeShort(action);
            message.getOutput().writeByte(row);
            message.getOutput().writeInt(value);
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
}
