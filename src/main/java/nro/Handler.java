package nro;

/**
 * Event handlers.
 */
public interface Handler {

    /**
     *
     * @param event the event to handle.
     */
    void handle(Event event);
}
