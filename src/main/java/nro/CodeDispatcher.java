package nro;

import java.util.Vector;

import unnamed.GeometryMath;
import unnamed.MathUtil;

/**
 * An effect that comes in from one random edge of the view (the server's EFFECT message, kind 1):
 * its type plays, looping, on its way from the edge to its place, where it plays once more.
 */
public final class CodeDispatcher {

    // The ones on their way; the in-game screen moves them.
    public static Vector coming = new Vector();
    private static int[] codes;
    private boolean flag;
    // The edge it picked (0 left, 1 right, 3 top, 2 bottom), its speed, where it starts and its
    // facing.
    private int edge;
    private int speed;
    private int startX;
    private int startY;
    private int facing;
    private int typeId;
    private int toX;
    private int toY;
    private Node node;

    static {
        initCodes();
    }

    public CodeDispatcher(int typeId, int x, int y) {
        this.typeId = typeId;
        toX = x;
        toY = y;
        pickEdge();
        node = new Node(typeId, startX, startY, codes[5], -1, codes[0]);
        node.direction = facing;
        Effects.add(node);
        coming.addElement(this);
    }

    // Steps speed pixels each way toward its place; there, its type plays once and it ends.
    private void move() {
        node.x += Math.max(-speed, Math.min(speed, toX - node.x));
        node.y += Math.max(-speed, Math.min(speed, toY - node.y));
        if (node.x == toX && node.y == toY) {
            Effects.elements.removeElement(node);
            Effects.createEffect(typeId, toX, toY, codes[5]);
            coming.removeElement(this);
        }
    }

    public static void updateAll() {
        synchronized (coming) {
            for (int i = coming.size() - 1; i >= 0; i--) {
                ((CodeDispatcher) coming.elementAt(i)).move();
            }
        }
    }

    // The sides (0, 1, 3, 2), the speeds (3 to 6), the margins (40 and 24 pixels) and the place
    // off the left and top edges (-24).
    private static void initCodes() {
        codes = new int[29];
        codes[0] = 0;
        codes[2] = 0;
        codes[4] = 1;
        codes[5] = 3;
        codes[6] = 2;
        codes[7] = 6;
        codes[10] = 40;
        codes[22] = 24;
        codes[28] = -24;
    }

    /**
     * Picks the edge it comes from and its speed, the place on that edge where it starts
     * and the matching facing.
     */
    private void pickEdge() {
        int viewX = Camera.x;
        int viewY = Camera.y;
        // codes must hold at least 29 entries, since indices up to 28 are read.
        edge = GeometryMath.randomInclusive(codes[2], codes[5]);
        flag = (codes[0] != 0);
        speed = GeometryMath.randomInclusive(codes[5], codes[7]);

        // Branches are tested in order and only the first match runs; if edge equals none of
        // codes[2], codes[4], codes[5] or codes[6], startX, startY and facing keep their
        // previous values.
        if (edge == codes[2]) {
            startX = codes[28];
            startY = GeometryMath.randomInclusive(viewY, MathUtil.height - codes[10] + viewY);
            facing = codes[0];
        } else if (edge == codes[4]) {
            startX = viewX + MathUtil.width + codes[22];
            startY = GeometryMath.randomInclusive(viewY, MathUtil.height - codes[10] + viewY);
            facing = codes[4];
        } else if (edge == codes[5]) {
            startX = GeometryMath.randomInclusive(viewX + codes[22], MathUtil.width - codes[22] + viewX);
            startY = codes[28];
            // facing takes codes[0] when one draw from codes[0] to codes[4] gives zero, otherwise
            // codes[4].
            facing = (GeometryMath.randomInclusive(codes[0], codes[4]) == 0) ? codes[0] : codes[4];
        } else if (edge == codes[6]) {
            startX = GeometryMath.randomInclusive(viewX + codes[22], MathUtil.width - codes[22] + viewX);
            startY = viewY + MathUtil.height + codes[22];
            facing = (GeometryMath.randomInclusive(codes[0], codes[4]) == 0) ? codes[0] : codes[4];
        }
    }
}
