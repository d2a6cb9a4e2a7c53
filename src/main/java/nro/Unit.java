package nro;

/**
 * A unit of the in-game screen's group (game.UnitGroup): its timer.
 */
public final class Unit {
    /**
     * Starts at 0, as every int field does.
     */
    public int timer;
}
