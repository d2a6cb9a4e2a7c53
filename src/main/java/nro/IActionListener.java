package nro;

/**
 * The one action listener: a command or form hands its action id and parameter to perform.
 */
public interface IActionListener {
    /**
     * Each listener receives every action and tells them apart by actionId. param is whatever the
     * caller handed over.
     */
    void perform(int actionId, Object param);
}
