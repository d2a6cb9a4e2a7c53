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
    /**
     * The command bytes are all distinct; each must match the server's.
     */
    public static final byte LOGIN = 20;
    public static final byte REGISTER = 21;
    // Request: the index of the exit the player stands in. The answer is MAP_INFO.
    public static final byte CHANGE_MAP = 22;
    // Request: the text. Answer: the speaker's name and the text.
    public static final byte CHAT = 23;
    // Answers: the local player after a login; the map the player is on.
    public static final byte PLAYER_INFO = 30;
    public static final byte MAP_INFO = 31;
    // The popups. Answers: an NPC speaks (its type, its face, the words, and the caption
    // and action of the command that closes the popup); a message from an NPC (type, face, text);
    // a timed notice (text, second line or "", frames); a link prompt (text, link); a text of
    // several pages (count, pages); a list to choose from (action, title, count, rows, the slider's
    // maximum). Request: a popup's command (its action, the chosen row or -1, the slider's value).
    public static final byte NPC_SAY = 80;
    public static final byte MESSAGE = 81;
    public static final byte TIMED_NOTICE = 82;
    public static final byte LINK = 83;
    public static final byte PAGES = 84;
    public static final byte LIST = 85;
    public static final byte CHOOSE = 86;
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
    // Answer: the clan icons on offer (the clan name typed for a new clan, then each
    // icon's id, name, gold and gem price and image ids); the clan icon chooser shows them.
    public static final byte CLAN_ICONS = 90;
    // Request: what (2 a new clan, 4 the clan's new icon), the icon's id, the clan's name. The
    // answer is CLAN.
    public static final byte CLAN_ICON = 91;
    // Answer: the player's clan (its name, empty for none) and its icon.
    public static final byte CLAN = 92;
    // Answer: entries of the clan's message feed (nro.MenuItem), in order.
    public static final byte CLAN_FEED = 93;
    // Answer: a space travel (mode, seconds it takes, the player's gems). Request, when the travel
    // has run: empty; the answer is the MAP_INFO of where it went.
    public static final byte TRAVEL = 94;
    // Answer: a skill used: its slot on the skill bar and its cooldown in milliseconds.
    public static final byte COOLDOWN = 95;
    // Answer: an item (title, upgrade level, mode, sparkle levels, options: template, value,
    // level needed), whose description then shows.
    public static final byte ITEM = 96;
    // Answer: the item option templates' texts, by id.
    public static final byte OPTION_TEMPLATES = 97;
    // Answer: fireworks at a place (x, y in map pixels) and the number of bursts.
    public static final byte FIREWORKS = 60;
    // The helpers' requests. Select a skill: its id. Cast the selected skill: the
    // number of monsters, the players' count and ids, the type (-1: on them). A text to the notice
    // channel. The answer PLAYER_STATS: the local player's health and energy (current, maximum),
    // level, score, selected skill, and its skills (id, cool-down in milliseconds).
    public static final byte SELECT_SKILL = 50;
    public static final byte USE_SKILL = 51;
    public static final byte NOTICE = 52;
    public static final byte PLAYER_STATS = 53;
    // Request: a data file's path (nro.RequestClient). Answer FILE: the path, the file's length
    // and its bytes.
    public static final byte REQUEST_FILE = 100;
    public static final byte FILE = 101;
    // Request: an effect template's (or a monster's art's) id. Answer: the id, the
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
        // One instance for the run, made on first use.
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }

    public void login(String user, String password) {
        // Two length-prefixed strings, user then password.
        send(LOGIN, new String[] {user, password});
    }

    public void register(String password, String name, String birthday, String address, String idCard,
            String issueDate, String issuePlace, String phone, String user) {
        // The body follows this array's order: password first, user last.
        send(REGISTER, new String[] {password, name, birthday, address, idCard, issueDate, issuePlace,
                phone, user});
    }

    public void requestChangeMap(int exit) {
        PacketIO message = new PacketIO(CHANGE_MAP);
        try {
            // writeByte keeps the low 8 bits, so exit 256 would go as 0.
            message.getOutput().writeByte(exit);
        } catch (IOException e) {
            // The message is still sent with whatever was written.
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
                // Each string goes as a 2-byte length and modified UTF-8. Over 65535 encoded bytes
                // it throws UTFDataFormatException, which is caught below.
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
            // Action as 2 bytes, row as 1 (-1 goes as 0xFF), value as 4.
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
            // writeShort keeps the low 16 bits of the index.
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
        // An empty body: the command alone.
        send(UPDATE, new String[0]);
    }

    // A character's menu (its id), and the option chosen in it. No answer.
    public void openMenu(int npc) {
        PacketIO message = new PacketIO(OPEN_MENU);
        try {
            // The id goes as 2 bytes.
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

    // The clan icon chooser's choice, a clan icon's images, the travel's end.
    public void sendRequest(byte what, byte icon, String name) {
        PacketIO message = new PacketIO(CLAN_ICON);
        try {
            message.getOutput().writeByte(what);
            // Only the icon's low 8 bits are written.
            message.getOutput().writeByte(icon);
            message.getOutput().writeUTF(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void travel() {
        // An empty body.
        Connection.getSharedInstance().send(new PacketIO(TRAVEL));
    }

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
            // Only the monster count is written, not their ids.
            out.writeByte(mobs.size());
            out.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                // The vector must hold Players only. Two players make 1 + 1 + 8 + 1 = 11 body
                // bytes.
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

    public void requestFile(String path) {
        send(REQUEST_FILE, new String[] {path});
    }

    public void requestData(int id) {
        PacketIO message = new PacketIO(DATA);
        try {
            // The id goes as 2 bytes.
            message.getOutput().writeShort(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }

    public void attack(int monsterId) {
        PacketIO message = new PacketIO(ATTACK);
        try {
            // The id goes as 4 bytes.
            message.getOutput().writeInt(monsterId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }
}
