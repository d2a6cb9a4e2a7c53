package nro;

/**
 * The base of the map's moving objects (game.TileMap.mapEntities): the map finds one by its type.
 */
public class Entity {
    public int typeId;
}
