package nro;

import game.Player;
import unnamed.GeometryMath;

/**
 * A monster that, when it attacks, leaps to its place one reach short of the player at once
 * instead of walking there (the map message's monster kind 1).
 */
public final class PathSolver extends Monster {

    private static int[] constants;
    private int count;
    private Player player;

    static {
        initConstants();
    }

    public PathSolver(int id, short posX, short posY, int hp, int maxHp, int mode) {
        super(id, posX, posY, hp, maxHp, mode);
    }

    // The entries it reads, as the monster's table has them: 1, 0, the attack status, the left
    // facing.
    private static void initConstants() {
        constants = new int[43];
        constants[2] = 1;
        constants[3] = 0;
        constants[5] = 3;
        constants[42] = -1;
    }

    // Steps it leaves out: it has no reset, clear or setup of its own.
    public final void reset() {}

    public final void clear() {}

    public final void setup() {}

    public final void applyState(Player player) {
        this.player = player;
        frame = constants[3];
        timer = constants[3];
        status = constants[5];
        count = constants[3];
        // direction compares against the place as it was before any step this call makes.
        direction = player.x
                > x
                ? constants[2] : constants[42];
        int playerX = player.x;
        int playerY = player.y;
        // When the player position is within range on both axes, step the monster toward it and finish.
        if (GeometryMath.abs(playerX
                - x)
                < rangeX
                << constants[2]
                && GeometryMath.abs(playerY
                - y)
                < rangeY
                << constants[2]) {
            // The monster ends rangeX short of the player on the side it came from, so it never lands
            // on the player itself; y is left unchanged.
            if (x
                    < playerX) {
                x = playerX
                        - rangeX;
            } else {
                x = playerX
                        + rangeX;
            }
            actionState = constants[3];
            return;
        }
        // Reached only when either axis is out of range, so the monster stays put.
        actionState = constants[2];
    }
}
