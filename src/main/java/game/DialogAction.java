package game;

/**
 * What unnamed.RemoteConfig hands GameScreen.showDialog with its notice: six values and an action
 * id. The notice shows its text only, so nothing reads them yet.
 */
public final class DialogAction {
    public final int[] values;
    /**
     * The constructor leaves it at 0.
     */
    public int actionId;

    public DialogAction(int id, int a, int b, int c, int d, int e) {
        // The id comes first, then a to e in order.
        values = new int[] {id, a, b, c, d, e};
    }
}
