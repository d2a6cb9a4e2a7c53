/*
 * Holds an item's title, its entries and the numbers that decide how they are shown and animated.
 * refresh turns the title and entries into a wrapped, scrollable Layout, and setMode and setDepth
 * call it so the text follows those two fields, while setSparkleLevels does not. paintEffects is
 * meant to be called once per drawn frame: while rank equals lane and no effect is live it spawns
 * a batch into children, then advances and draws each one. slotCell finds a Cell by weight in a
 * vector, and the static consts table supplies most numeric literals.
 */
package nro;

import unnamed.MathUtil;
import unnamed.StringDecoder;
import unnamed.GeometryMath;
import unnamed.LimitedVector;

/**
 * An item: its title, its options (entries, each with the upgrade level it needs in rank) and its
 * upgrade level (depth). refresh writes its description into layout, options grouped by level
 * and greyed where the item does not reach them; paintEffects draws the upgrade sparkle.
 */
public final class Cell {

    /**
     * The key slotCell matches against.
     */
    public int weight;
    public Host host;
    public String name;
    public String title;
    public GameFont style;
    long stamp;
    /**
     * Upgrade level compared with each entry's rank in refresh; zero shades every entry in the
     * alternate shade.
     */
    public byte depth;
    public Mapper[] entries;

    public int amount;
    /**
     * Live sparkle effects as Node objects; a new batch is only spawned once this is empty, so a
     * batch must finish before the next starts.
     */
    private LimitedVector children;

    public byte kind;
    /**
     * paintEffects spawns effects only when rank equals lane; setSparkleLevels sets both together.
     */
    public byte rank;
    public byte lane;
    public byte tier;
    public byte mode;

    public int span;
    int counter;
    int[] slots;

    /**
     * Linear scan from index 0 that returns the first match. A null vector or no match gives null,
     * and null elements are skipped, but every non-null element must be a Cell or the cast throws.
     */
    public static Cell slotCell(LimitedVector slots, int pinIndex) {
        if (slots != null) {
            for (int i = consts[1]; i < slots.size(); i++) {
                Cell s = (Cell) slots.elementAt(i);
                if (s != null && s.weight == pinIndex) return s;
            }
        }
        return null;
    }

    /**
     * consts[k] holds k-1 for k from 1 to 10; the other slots hold 10, 10000000, 12, 25 and -1.
     * The static block fills it during class initialization, before any constructor or static
     * call.
     */
    private static int[] consts;

    static {
        consts = new int[15];
        consts[0] = 10;
        consts[1] = 0;
        consts[2] = 1;
        consts[3] = 2;
        consts[4] = 3;
        consts[5] = 4;
        consts[6] = 5;
        consts[7] = 6;
        consts[8] = 7;
        consts[9] = 8;
        consts[10] = 9;
        consts[11] = 10000000;
        consts[12] = 12;
        consts[13] = 25;
        consts[14] = -1;
    }

    public Cell() {
        // Ten slots: the first five set to 0, the last five to 1.
        slots = new int[consts[0]];
        slots[consts[1]] = consts[1];
        slots[consts[2]] = consts[1];
        slots[consts[3]] = consts[1];
        slots[consts[4]] = consts[1];
        slots[consts[5]] = consts[1];
        slots[consts[6]] = consts[2];
        slots[consts[7]] = consts[2];
        slots[consts[8]] = consts[2];
        slots[consts[9]] = consts[2];
        slots[consts[10]] = consts[2];
        counter = consts[1];
        children = new LimitedVector("");
    }

    public final void setSparkleLevels(byte x, byte y) {
        rank = x;
        lane = y;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
        refresh();
    }

    public final void setDepth(byte depth) {
        this.depth = depth;
        refresh();
    }

    // Spawns a few animated effects when rank equals lane, then advances and draws them.
    public final void paintEffects(GameGraphics g, int x, int y) {
        if (rank == lane) {
            if (children.size() == 0) {
                // Bounds are consts[2] and consts[6], that is 1 and 5.
                int effectCount = GeometryMath.random(consts[2], consts[6]);
                for (int i = consts[1]; i < effectCount; i++) {
                    Node child = new Node();
                    // Each effect is offset from (x, y) by a random amount between 6 and 25 on
                    // each axis.
                    child.x = GeometryMath.random(consts[6],
                            consts[13]);
                    child.y = GeometryMath.random(consts[6],
                            consts[13]);
                    // The first effect (i = 0) always has delay 0; for example i = 3 with a random
                    // 4 waits 12 calls.
                    child.delay = i * GeometryMath.random(consts[1],
                            consts[9]);
                    child.timer = consts[1];
                    // -1 until the effect's delay has run out and a frame is computed.
                    child.frame = consts[14];
                    children.addElement(child);
                }
            }
        }
        for (int i = consts[1]; i < children.size(); i++) {
            Node child = (Node) children.elementAt(i);
            if (child != null) {
                if (child.timer < child.delay) {
                    child.timer += consts[2];
                }
                if (child.timer >= child.delay) {
                    // The frame comes from the global gameTick, not the effect's timer, so all
                    // started effects show the same frame, stepping every three ticks. With rows =
                    // 4, tick 30 gives 10 % 5 = 0 and is drawn; tick 42 gives 14 % 5 = 4, which
                    // equals rows, so the effect is removed.
                    child.frame = MathUtil.gameTick / consts[4]
                            % (sparkle.rows + consts[2]);
                    if (child.frame >= sparkle.rows) {
                        children.removeElementAt(i);
                        // Stepping back keeps the element that shifted into slot i from being
                        // skipped.
                        i--;
                    } else {
                        sparkle.drawFrame(child.frame, x + child.x,
                                y + child.y, consts[1],
                                consts[4], g);
                    }
                }
            }
        }
    }

    // Rebuilds the wrapped description text, grouping entries by level.
    public final void refresh() {
        // A fresh Layout each call, so earlier layout state is replaced.
        layout = new Layout();
        String text =
                ""
                        + StringDecoder.decode(
                                        "6209581B")
                                + title;
        text +=
                StringDecoder.decode(
                                        "625843");
        if (entries != null) {
            int lvlIdx = 0;
            // Walks levels upward from 0 and ends at the first level with no entry whose label is
            // non-empty; empty labels are never counted or written.
            while (true) {
                int lvCount = 0;
                for (int i = 0; i < entries.length; i++)
                    if (!entries[i].label().equals("") && lvlIdx == entries[i].rank)
                        lvCount++;
                if (lvCount == 0)
                    break;
                // Level 0 gets the firstLevel heading; other levels get the level text followed by
                // their number.
                if (lvlIdx == 0)
                    text +=
                            StringDecoder.decode(
                                                    "6209581B5A195F42")
                                    + Texts.firstLevel
                                    + StringDecoder.decode(
                                                    "4558");
                else
                    text +=
                            StringDecoder.decode(
                                                    "6209581B5A195F42")
                                    + Texts.level
                                    + StringDecoder.decode(
                                                    "48391849")
                                    + lvlIdx
                                    + StringDecoder.decode(
                                                    "4558");
                for (int i = 0; i < entries.length; i++) {
                    String label = entries[i].label();
                    if (!label.equals("") && lvlIdx == entries[i].rank) {
                        String shade =
                                StringDecoder.decode(
                                                "59");
                        // With depth 0 every entry takes the alternate shade. Otherwise level-0
                        // entries keep the default, and higher entries take the alternate when
                        // mode is 0 or depth is below their rank: with depth 2 and mode 1, a
                        // rank-3 entry is alternate and a rank-2 entry is default.
                        if (depth == 0) {
                            shade =
                                    StringDecoder.decode(
                                                    "5A");
                        } else if (entries[i].rank != 0) {
                            if (mode == 0)
                                shade =
                                        StringDecoder.decode(
                                                        "5A");
                            else if (depth < entries[i].rank)
                                shade =
                                        StringDecoder.decode(
                                                        "5A");
                        }
                        text +=
                                StringDecoder.decode(
                                                "6209")
                                + shade
                                + StringDecoder.decode(
                                                "144412")
                                + label;
                    }
                }
                if (lvCount != 0)
                    lvlIdx++;
            }
        }
        layout.width = MathUtil.width;
        layout.height = MathUtil.height;
        // Lines wrap at 8 pixels less than the screen width.
        layout.lines = GameFont.normal.splitToLines(text, layout.width - consts[9]);
        layout.lifetime = consts[11];
        layout.offset = null;
        // Each line counts 12 high: 20 lines give 240, and with viewHeight 200 maxScroll is 40; 10
        // lines give 120, and maxScroll is clamped to 0.
        layout.textHeight = layout.lines.length * consts[12];
        layout.top = Layout.viewTop;
        layout.margin = consts[0];
        layout.maxScroll = layout.textHeight - Layout.viewHeight;
        if (layout.maxScroll < 0)
            layout.maxScroll = 0;
    }

    /**
     * Built only by refresh, so it stays null until refresh, setMode or setDepth runs.
     */
    public Layout layout;
    // The upgrade sparkle's frames: its sheet is not in the tree, so it has none and a sparkle
    // ends as it starts.
    private static SpriteSheet sparkle = new SpriteSheet(null, 0, 0);

}
