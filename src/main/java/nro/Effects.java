package nro;

import game.Player;
import game.TileMap;
import unnamed.LimitedVector;
import unnamed.StringDecoder;

/**
 * The playing effects (Node): the in-game screen updates them each frame (refreshAll) and paints
 * each layer (kind 1 to 4) at its place among the map's layers. (DESIGN's NodeRegistry: the files
 * call it Effects.)
 */
public final class Effects {
    /**
     * Every loop below casts entries to Node without a check, so only Nodes may be added.
     */
    public static LimitedVector elements;
    private static int[] kinds;

    static {
        // Fills kinds before the registry vector is created, so the loops can read kinds[0] as
        // their start index.
        initKinds();
        elements = new LimitedVector(StringDecoder.decode("1E300801"));
    }

    private static void initKinds() {
        kinds = new int[5];
        // x & (x ^ -1) is x & ~x, always 0, e.g. 0x34 & 0xFFFFFFCB = 0, so every loop below starts
        // at index 0.
        kinds[0] = 0x34 & (0x34 ^ -1);
        kinds[1] = 1;
        kinds[2] = 2;
        kinds[3] = 3;
        kinds[4] = 4;
    }

    public static void removeById(final int id) {
        // When several nodes share an id, only the first one found is removed per call.
        if (findById(id) != null) {
            elements.removeElement(findById(id));
        }
    }

    /**
     * The size is read again on each pass, so the bound follows any change to the vector during a
     * paint call.
     */
    public static void paintKind4(final GameGraphics g) {
        for (int i = kinds[0]; i < elements.size(); i++) {
            if (((Node) elements.elementAt(i)).kind == kinds[4]) {
                ((Node) elements.elementAt(i)).paint(g);
            }
        }
    }

    /**
     * Returns the first node with a matching id in insertion order, or null when none matches or
     * the registry is empty.
     */
    private static Node findById(final int id) {
        for (int i = kinds[0]; i < elements.size(); i++) {
            Node node;
            if ((node = (Node) elements.elementAt(i)).typeId == id) {
                return node;
            }
        }
        return null;
    }

    /**
     * Refreshes every node whatever its kind. Painting is done in separate passes.
     */
    public static void refreshAll() {
        for (int i = kinds[0]; i < elements.size(); i++) {
            ((Node) elements.elementAt(i)).refresh();
        }
    }

    public static void add(final Node node) {
        elements.addElement(node);
    }

    public static void paintKind3(final GameGraphics g) {
        for (int i = kinds[0]; i < elements.size(); i++) {
            if (((Node) elements.elementAt(i)).kind == kinds[3]) {
                ((Node) elements.elementAt(i)).paint(g);
            }
        }
    }

    /**
     * Each kind gets its own pass, so the screen can paint it between the map layers it belongs
     * with.
     */
    public static void paintKind1(final GameGraphics g) {
        for (int i = kinds[0]; i < elements.size(); i++) {
            if (((Node) elements.elementAt(i)).kind == kinds[1]) {
                ((Node) elements.elementAt(i)).paint(g);
            }
        }
    }

    public static void paintKind2(final GameGraphics g) {
        for (int i = kinds[0]; i < elements.size(); i++) {
            if (((Node) elements.elementAt(i)).kind == kinds[2]) {
                ((Node) elements.elementAt(i)).paint(g);
            }
        }
    }

    // Only nodes whose kind equals the negated key are painted.
    public static void paintByNegatedKind(final GameGraphics g, final int x,
                                           final int y, final int key) {
        for (int i = kinds[0]; i < elements.size(); i++) {
            // For example, key 3 matches nodes of kind -3.
            if (((Node) elements.elementAt(i)).kind == -key) {
                ((Node) elements.elementAt(i)).paint(g, x, y);
            }
        }
    }

    // Ends every playing effect.
    public static void clear() {
        elements.removeAllElements();
    }

    // Starts the count of hit effects over (Bullet stops adding them at eight in low detail).
    public static void reset() {
        TileMap.hitCount = 0;
    }

    // An effect of the type played once on the character, at (x, y), facing direction, on the
    // layer.
    public static void spawn(Player owner, int typeId, int y, int x, int direction, int layer) {
        // Note that the parameters take y before x, unlike createEffect, so callers must pass them
        // in that order.
        Node node = new Node(typeId, owner, 1, -1, layer, (byte) 1);
        node.x = x;
        node.y = y;
        node.direction = direction;
        add(node);
    }

    // An effect of the type played once at (x, y) on the layer.
    public static void createEffect(int typeId, int x, int y, int layer) {
        // Takes x before y, unlike spawn.
        add(new Node(typeId, x, y, layer, 1, -1));
    }
}
