package nro;

import unnamed.GeometryMath;

public final class PathSolver extends SolverBase {

    private static int[] constants;
    private int count;

    public final void reset() {}

    public final void clear() {}

    public final void setup() {}

    public final void attach(Board board) {
        this.board = board;
        minX = constants[3];
        minY = constants[3];
        maxIndex = constants[5];
        count = constants[3];
        // hasRow compares against the cursor as it was before any step this call makes.
        hasRow = board.rowCount
                > cursor
                ? constants[2] : constants[42];
        int i = board.rowCount;
        int i1 = board.colCount;
        // When the board position is within range on both axes, step the cursor toward it and finish.
        if (GeometryMath.abs(i
                - cursor)
                < rangeX
                << constants[2]
                && GeometryMath.abs(i1
                - cursorCol)
                < rangeY
                << constants[2]) {
            // The cursor ends rangeX short of the row on the side it came from, so it never lands
            // on the row itself; cursorCol is left unchanged.
            if (cursor
                    < i) {
                cursor = i
                        - rangeX;
            } else {
                cursor = i
                        + rangeX;
            }
            doneFlag = constants[3];
            return;
        }
        // Reached only when either axis is out of range, so the cursor stays put.
        doneFlag = constants[2];
    }
}
