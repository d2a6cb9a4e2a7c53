package nro;

import game.Player;
import java.util.Vector;

import unnamed.GameCanvasView;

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
    // The popups (GameEntity, Popup). The popups on screen in the order they
    // came: the in-game screen updates and paints each one every frame, and a popup takes itself
    // out when it is done.
    public static Vector drawnEntities = new Vector();
    // An NPC's face: the icon drawn on the popups it speaks in (source).
    public int avatarId;
    // The popup's box on the screen (x, y: the place of a moving object), its size.
    public int width;
    public int height;
    // Frames the popup has left (timer); counter and style as GameEntity.update sets them.
    public int counter;
    public int style;
    // The NPC the popup speaks for (null: none).
    public Entity source;
    // The popup's input (its keys, scrolling and commands): while it has one it runs each frame,
    // and the popup goes once it is no longer the active one.
    public ScrollView owner;
    // The popup's left and right soft keys (GameEntity.view is the center one), and what it is
    // linked to (a link prompt's link).
    public GameCanvasView leftView;
    public GameCanvasView rightView;
    public Object linkedObject;
}
