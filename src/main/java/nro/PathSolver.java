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
    private Player board;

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

    public final void applyState(Player board) {
        this.board = board;
        frame = constants[3];
        timer = constants[3];
        status = constants[5];
        count = constants[3];
        // hasRow compares against the cursor as it was before any step this call makes.
        direction = board.x
                > x
                ? constants[2] : constants[42];
        int i = board.x;
        int i1 = board.y;
        // When the board position is within range on both axes, step the cursor toward it and finish.
        if (GeometryMath.abs(i
                - x)
                < rangeX
                << constants[2]
                && GeometryMath.abs(i1
                - y)
                < rangeY
                << constants[2]) {
            // The cursor ends rangeX short of the row on the side it came from, so it never lands
            // on the row itself; cursorCol is left unchanged.
            if (x
                    < i) {
                x = i
                        - rangeX;
            } else {
                x = i
                        + rangeX;
            }
            actionState = constants[3];
            return;
        }
        // Reached only when either axis is out of range, so the cursor stays put.
        actionState = constants[2];
    }
}
