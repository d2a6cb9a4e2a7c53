package nro;

import game.Player;

/**
 * The base of the map's moving objects (game.TileMap.mapEntities): the map finds one by its type.
 */
public class Entity {
    public int typeId;

    // What the monsters (Monster) read. Its id, place (feet) and the place it walks to,
    // its health, facing (-1 or 1), status (0 gone, 2 standing, 3 attacking, 4 hit, 5 dying), the
    // frame and timer of what it plays, the player it fights, the reach of its attack and whether
    // it walks to the player first (actionState 0) or attacks from where it stands (1); its art
    // (the data id it asks for, the template and its frame size) and the flags its kind sets.
    public int id;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int hp;
    public int maxHp;
    public int direction;
    public int status;
    public int frame;
    public int timer;
    public Player target;
    public int rangeX;
    public int rangeY;
    public int actionState;
    public int dataId;
    public Output effectData;
    public int frameWidth;
    public int frameHeight;
    public boolean isSpecial;
    public int resetPending;
}
