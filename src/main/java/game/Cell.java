package game;

/**
 * A skill of the local player (features.CellFactory keeps them by id): its id, its cool-down in
 * milliseconds (the stats message gives it) and when it was last cast by the auto-cast helper.
 */
public class Cell {
    public int id;
    public int coolDown;
    public long timestamp;

    public Cell(int id) {
        this.id = id;
    }
}
