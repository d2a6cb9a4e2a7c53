package game;

import javax.microedition.lcdui.Graphics;

import nro.Catalog;
import nro.Coordinates;
import nro.GameFont;
import nro.Node;
import nro.Effects;
import nro.GameGraphics;
import nro.SpriteCache;
import unnamed.GameCanvasView;

/**
 * A character on the map: the local player (local()) and the others that the map message lists.
 * The local player walks toward its target; on arriving it fires the command that waited for it.
 */
public class Player extends GameCharacter {
    /**
     * Null until setLocal, so local() returns null before the first login answer.
     */
    private static Player self;
    // Set while the player waits for the answer to what it asked; locked while it fights.
    public static boolean waitingAction;
    public static boolean locked;
    // The in-game screen the players are on.
    public static GameScreen screen = GameScreen.getInstance();

    public int id;
    // The flag the player shows (0, none).
    public int flag;
    public int x;
    public int y;
    // -1 faces left, 1 right.
    public int direction = 1;
    // The player's race (0, 1 or 2): which home planet's maps it belongs to.
    public int status;
    // Added to a home map's id to give this player's own one.
    public int homeMapOffset;
    public Coordinates target;
    public GameCanvasView pendingCommand;
    public Player focusedPlayer;
    public Object focusedNpc;
    public Object focusedMob;
    public Object focusedItem;
    // The player's clan (its name), null while it has none, and the id of its clan icon;
    // the player's gems, which a hurried space travel spends (getCount).
    public Object clanName;
    public int clanIcon;
    public int gems;

    public Player(int id, String name, int x, int y, int flag) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
        this.flag = flag;
    }

    public static Player local() {
        return self;
    }

    public static void setLocal(Player player) {
        self = player;
    }

    // What the player talks to, and what it fights.
    public Object getPrimaryFocus() {
        return focusedNpc;
    }

    public Object getSecondaryFocus() {
        return focusedMob;
    }

    // Steps toward the target, four pixels a frame each way; at the target, fires the command
    // that waited for the arrival.
    public void update() {
        if (target == null) {
            return;
        }
        // Each axis is clamped to 4 a frame: x from 10 toward 25 goes 14, 18, 22, 25. The two axes
        // move together, so the path is diagonal until one lines up.
        x += Math.max(-4, Math.min(4, target.x - x));
        y += Math.max(-4, Math.min(4, target.y - y));
        if (x == target.x && y == target.y) {
            target = null;
            GameCanvasView command = pendingCommand;
            // Cleared before dispatch, so a command that sets a new target and command keeps them.
            pendingCommand = null;
            if (command != null) {
                command.dispatchEvent();
            }
        }
    }

    // The character's art is not in the tree: a plain body standing on (x, y), its name above.
    public void paint(GameGraphics g) {
        // The local player is blue, others red.
        g.fillRectWithColor(x - 6, y - 24, 12, 24, this == self ? 0x2050C0 : 0xC05020);
        paintLabel(g);
    }

    // What it shows besides its body (a boss draws its own body): its flag and its name.
    public void paintLabel(GameGraphics g) {
        if (flag != 0) {
            // A red mark above the body for any non-zero flag.
            g.fillRectWithColor(x - 3, y - 32, 6, 5, 0xFF0000);
        }
        GameFont.normal.drawString(g, name, x, y - 38, 2);
    }

    // Set while the server has the player knocked out (Service.KNOCKED_OUT).
    public boolean knockedOut;

    // The same character: the map message builds its players anew each time.
    public boolean equals(Object other) {
        // Matches by id alone, so the same character from two map messages is equal; hashCode uses
        // the id too.
        return other instanceof Player && ((Player) other).id == id;
    }

    public int hashCode() {
        return id;
    }

    public int getCount() {
        return gems;
    }

    // The clan icon chooser's preview of the player standing at (x, y): an icon's images (parts)
    // behind it, then the player with the icon it wears (icon, an offered icon's id). The art is
    // not in the tree: the images draw blank and the player is the plain body, which has no
    // direction (dir) or mirrored form (flip) to take.
    public void drawParts(GameGraphics g, short[] parts, int x, int y, int dir, boolean flip) {
        for (int i = 0; i < parts.length; i++) {
            // Centred 12 px up, mid-height of the 24 px body.
            SpriteCache.drawTileClipped(g, parts[i], x, y - 12, 0, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawSelf(GameGraphics g, int x, int y, int dir, int icon, boolean flip) {
        // Only the icon's low 16 bits are looked up.
        Catalog worn = Catalog.findByValue((short) icon);
        if (worn != null && worn.parts != null) {
            drawParts(g, worn.parts, x, y, dir, flip);
        }
        g.fillRectWithColor(x - 6, y - 24, 12, 24, 0x2050C0);
    }

    // The stats message (Service.PLAYER_STATS) for the helpers: health and energy, current and
    // maximum, level and score, and the skill the player has selected.
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int level;
    public long score;
    public Cell skill;

    public int getLevel() {
        return level;
    }

    // The effects and bosses. The frame set that the effects it carries show (a
    // template's frame sets), its health as the hits it took lower it, how far up its frames are
    // drawn, and whether a boss carries it.
    public int effectIndex;
    public int offsetY;
    public boolean attached;

    // A character that a subclass (a boss) fills in.
    protected Player() {
    }

    // The character with the id on the map (the local player among them), or null.
    public static Player find(int id) {
        // The first match by id, searched in list order.
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Player player = (Player) GameScreen.players.elementAt(i);
            if (player.id == id) {
                return player;
            }
        }
        return null;
    }

    // A hit: it loses the damage. (The hit's kind and flags are the server's; no hit sets them.)
    public void process(int damage, int kind, boolean critical, boolean silent) {
        // hp can go below 0; nothing floors it here.
        hp -= damage;
    }

    // Ends the effects of the type that play on it (the kind is the server's; it names none).
    public void endEffect(int kind, int typeId) {
        // Runs backwards, so removals do not skip an element.
        for (int i = Effects.elements.size() - 1; i >= 0; i--) {
            Node node = (Node) Effects.elements.elementAt(i);
            if (node.owner == this && node.typeId == typeId) {
                Effects.elements.removeElementAt(i);
            }
        }
    }
}
