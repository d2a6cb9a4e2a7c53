package nro;

/**
 * A bullet's path (game.TileMap.paths): its steps, each an offset from where the bullet started
 * and the effect it plays on the player it hits there.
 */
public final class Path {
    public Step[] steps;

    /**
     * dx and dy are offsets from the bullet's start; type is the effect played on the player hit
     * at that step.
     */
    public static final class Step {
        public int dx;
        public int dy;
        public int type;

        public Step(int dx, int dy, int type) {
            this.dx = dx;
            this.dy = dy;
            this.type = type;
        }
    }
}
