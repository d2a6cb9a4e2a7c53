package nro;

import java.util.Vector;

import unnamed.GameCanvasView;

/**
 * The base of the map's moving objects (game.TileMap.mapEntities): the map finds one by its type.
 */
public class Entity {
    public int typeId;

    // Issue 14, the popups (GameEntity, RoomRenderer). The popups on screen in the order they
    // came: the in-game screen updates and paints each one every frame, and a popup takes itself
    // out when it is done. One list, under both names the files use.
    public static Vector activeEntities = new Vector();
    public static Vector drawnEntities = activeEntities;
    // An NPC's face: the icon drawn on the popups it speaks in (source).
    public int avatarId;
    // The popup's box on the screen (the place of a moving object).
    public int x;
    public int y;
    public int width;
    public int height;
    // Frames the popup has left; counter and style as GameEntity.update sets them.
    public int timer;
    public int counter;
    public int style;
    // The NPC the popup speaks for (null: none).
    public Entity source;
    // The popup's input (its keys, scrolling and commands): while it has one it runs each frame,
    // and the popup goes once it is no longer the active one.
    public ScrollView owner;
    // The popup's left and right soft keys (GameEntity.view is the center one), and what it is
    // linked to (a link prompt's link).
    public GameCanvasView canvasA;
    public GameCanvasView pivotCanvas;
    public Object linkedObject;
}
