package game;

import java.util.Vector;

/**
 * A group of units (nro.Unit) on the in-game screen, and the one its cursor is on.
 */
public final class UnitGroup {
    /**
     * An index into members; nothing here keeps it below members.size().
     */
    public int cursor;
    public Vector members = new Vector();
}
