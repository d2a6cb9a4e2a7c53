package nro;

/**
 * The game's data that the server sends: the item option templates by id.
 */
public final class GameData {
    private static GameData instance;
    public Template[] templates = new Template[0];

    /**
     * Created on the first call and shared afterwards. templates starts as an empty array rather
     * than null.
     */
    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }
}
