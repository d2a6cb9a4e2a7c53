package game;

import nro.Coordinates;
import nro.GameFont;
import nro.ScreenGraphics;
import unnamed.GameCanvasView;

/**
 * A character on the map: the local player (local()) and the others that the map message lists.
 * The local player walks toward its target; on arriving it fires the command that waited for it.
 */
public class Player {
    private static Player self;
    // Set while the player waits for the answer to what it asked; locked while it fights.
    public static boolean waitingAction;
    public static boolean locked;
    // The in-game screen the players are on.
    public static GameScreen screen = GameScreen.getInstance();

    public int id;
    public String name;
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
        x += Math.max(-4, Math.min(4, target.x - x));
        y += Math.max(-4, Math.min(4, target.y - y));
        if (x == target.x && y == target.y) {
            target = null;
            GameCanvasView command = pendingCommand;
            pendingCommand = null;
            if (command != null) {
                command.dispatchEvent();
            }
        }
    }

    // The character's art is not in the tree: a plain body standing on (x, y), its name above.
    public void paint(ScreenGraphics g) {
        g.fillRectWithColor(x - 6, y - 24, 12, 24, this == self ? 0x2050C0 : 0xC05020);
        if (flag != 0) {
            g.fillRectWithColor(x - 3, y - 32, 6, 5, 0xFF0000);
        }
        GameFont.normal.drawString(g, name, x, y - 38, 2);
    }
}
