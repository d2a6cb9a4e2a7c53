package bot;

import java.util.Hashtable;
import java.util.Vector;

import game.Player;
import game.TileMap;
import navigation.TaskRunner;
import nro.Coordinates;
import nro.MovingEntity;

/**
 * Walks the local player through the map exits toward a map, one change-map request at a time:
 * each step is one of TaskRunner's moves (0 left, 1 right, 2 centre exit), and the next step waits
 * until the map it led to has come in. The client is not told where an exit leads, so that is
 * learnt on the way: a step goes along the known exits to the map if they reach it, else toward
 * the nearest exit not taken yet.
 */
public final class Navigator {
    /**
     * Set only by moveToMap; cleared by reset, on reaching the target map, or when no exit is left
     * untried.
     */
    public static boolean busy;
    private static int targetMap;
    // The map, side and walk target of the step under way (fromMap -1: none).
    private static int fromMap = -1;
    private static int side;
    private static Coordinates aim;
    // Where each side of a map leads (key map * 3 + side), and the sides with an exit of each map
    // (bits 1 << side).
    private static final Hashtable links = new Hashtable();
    private static final Hashtable sides = new Hashtable();

    /**
     * Only the step under way is dropped; the learnt links and sides are kept for the next walk.
     */
    public static void reset() {
        busy = false;
        fromMap = -1;
    }

    /**
     * A step still under way is dropped without noting where it led.
     */
    public static void moveToMap(int mapId) {
        targetMap = mapId;
        fromMap = -1;
        busy = true;
    }

    // Each frame of the in-game screen: once the step under way has ended (the next map came in, or
    // the walk ended where no exit took it), notes where it led and takes the next step. A walk
    // that something else stopped short (a map message that came in meanwhile) is taken again.
    public static void update() {
        if (!busy) {
            return;
        }
        Player me = Player.local();
        if (fromMap >= 0) {
            // Waits for the change-map answer, or for the walk on this map to end.
            if (Player.waitingAction || TileMap.mapId == fromMap && me.target != null) {
                return;
            }
            // A walk that reached its aim but stayed on this map is noted as leading back here.
            // That side is then neither untried nor a new map, so the search never takes it again.
            // A walk stopped elsewhere notes nothing, so its side stays untried.
            if (TileMap.mapId != fromMap || aim != null && me.x == aim.x && me.y == aim.y) {
                links.put(new Integer(fromMap * 3 + side), new Integer(TileMap.mapId));
            }
            fromMap = -1;
        }
        // Redone on every arrival, from the exits of the map now shown.
        sides.put(new Integer(TileMap.mapId), new Integer(exitSides()));
        // Side -1 at the target ends the walk below.
        side = TileMap.mapId == targetMap ? -1 : nextSide();
        if (side < 0) {
            busy = false;
            return;
        }
        fromMap = TileMap.mapId;
        if (side == 0) {
            TaskRunner.focusLeft();
        } else if (side == 1) {
            TaskRunner.focusRight();
        } else {
            TaskRunner.focusCenter();
        }
        // Read after the focus call, so this is the walk target that call set. A null aim means no
        // link is noted for this step unless the map changes.
        aim = me.target;
    }

    // The sides of this map that TaskRunner finds an exit on: two exits are its left and right
    // ones; else each exit's side by where its right edge is.
    private static int exitSides() {
        if (TileMap.entities.size() == 2) {
            // Bits 0 and 1, left and right, wherever the two exits lie.
            return 3;
        }
        int bits = 0;
        for (int i = 0; i < TileMap.entities.size(); i++) {
            MovingEntity exit = (MovingEntity) TileMap.entities.elementAt(i);
            // Within 60 px of an edge counts as that side. With width 960: x 30 gives bit 1, x 920
            // gives bit 2, and x 500 (centre) gives bit 4.
            bits |= 1 << (exit.x < 60 ? 0 : exit.x > TileMap.pixelWidth - 60 ? 1 : 2);
        }
        return bits;
    }

    // A search outward from this map along the known exits: the side to take first toward the
    // target map, else toward the nearest map with an exit not taken yet; -1 when neither is left.
    private static int nextSide() {
        // Breadth-first: maps are taken in the order found, so the first match is the fewest steps
        // away. firstSide holds, for each map reached, the side taken from this map toward it (-1
        // for this map).
        Vector maps = new Vector();
        Hashtable firstSide = new Hashtable();
        maps.addElement(new Integer(TileMap.mapId));
        firstSide.put(new Integer(TileMap.mapId), new Integer(-1));
        int untried = -1;
        for (int i = 0; i < maps.size(); i++) {
            Integer map = (Integer) maps.elementAt(i);
            int first = ((Integer) firstSide.get(map)).intValue();
            Integer known = (Integer) sides.get(map);
            for (int s = 0; s < 3; s++) {
                if (known == null || (known.intValue() & 1 << s) == 0) {
                    continue;
                }
                // From this map the side itself; further out, the side that led there first.
                int step = first < 0 ? s : first;
                Integer to = (Integer) links.get(new Integer(map.intValue() * 3 + s));
                if (to == null) {
                    // Only the first untried side is kept, the one nearest by steps.
                    untried = untried < 0 ? step : untried;
                } else if (to.intValue() == targetMap) {
                    return step;
                } else if (!firstSide.containsKey(to)) {
                    firstSide.put(to, new Integer(step));
                    maps.addElement(to);
                }
            }
        }
        // -1 once every known exit is tried and none leads to the target.
        return untried;
    }
}
