package features;

import java.util.Hashtable;

import game.Cell;

/**
 * The local player's skills by id (game.Cell), which the stats message (nro.NetworkHandler) fills;
 * ThrottledPreloader asks whether one is ready to cast.
 */
public final class CellFactory {
    /**
     * Keyed by the id, so the stats message and the cast check share one Cell per skill.
     */
    private static final Hashtable cells = new Hashtable();

    // The skill of this id, made the first time it is asked for.
    public static Cell createCell(int id) {
        Integer key = new Integer(id);
        Cell cell = (Cell) cells.get(key);
        if (cell == null) {
            cell = new Cell(id);
            cells.put(key, cell);
        }
        return cell;
    }

    // The milliseconds left of the skill's cool-down since it was last cast; 0 or less when none.
    public static long timeLeft(Cell cell) {
        // Cool-down 5000 cast 3000 ms ago leaves 2000. A timestamp still 0 gives a large negative,
        // so a never-cast skill is ready.
        return cell.coolDown - (System.currentTimeMillis() - cell.timestamp);
    }

    public static boolean isReady(Cell cell) {
        return timeLeft(cell) <= 0;
    }
}
