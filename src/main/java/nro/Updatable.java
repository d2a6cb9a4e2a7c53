package nro;

/**
 * What the in-game screen updates each frame: its popups (GameEntity).
 */
public interface Updatable {
    /**
     * Runs on every frame, so its cost adds to each frame's time.
     */
    void update();
}
