package nro;

import java.util.Vector;

import unnamed.GeometryMath;
import unnamed.MathUtil;

/**
 * An effect that comes in from a random edge of the view (the server's EFFECT message, kind 1):
 * its type plays, looping, on its way from the edge to its place, where it plays once more.
 */
public final class CodeDispatcher {

    // The ones on their way; the in-game screen moves them.
    public static Vector coming = new Vector();
    private static int[] codes;
    private boolean flag;
    // The edge it picked (lastMix: 0 left, 1 right, 3 top, 2 bottom), its speed (secondMix), where
    // it starts (stateA, stateB) and its facing (resultSlot).
    private int lastMix;
    private int secondMix;
    private int stateA;
    private int stateB;
    private int resultSlot;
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
        dispatch();
        node = new Node(typeId, stateA, stateB, codes[5], -1, codes[0]);
        node.direction = resultSlot;
        Effects.add(node);
        coming.addElement(this);
    }

    // Steps secondMix pixels each way toward its place; there, its type plays once and it ends.
    private void move() {
        node.x += Math.max(-secondMix, Math.min(secondMix, toX - node.x));
        node.y += Math.max(-secondMix, Math.min(secondMix, toY - node.y));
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
     * Selects how stateA and stateB are derived from the current mode
     * and stores the matching result slot.
     */
    private void dispatch() {
        int a = Camera.x;
        int b = Camera.y;
        // codes must hold at least 29 entries, since indices up to 28 are read.
        lastMix = GeometryMath.randomInclusive(codes[2], codes[5]);
        flag = (codes[0] != 0);
        secondMix = GeometryMath.randomInclusive(codes[5], codes[7]);

        // Branches are tested in order and only the first match runs; if lastMix equals none of
        // codes[2], codes[4], codes[5] or codes[6], stateA, stateB and resultSlot keep their
        // previous values.
        if (lastMix == codes[2]) {
            stateA = codes[28];
            stateB = GeometryMath.randomInclusive(b, MathUtil.height - codes[10] + b);
            resultSlot = codes[0];
        } else if (lastMix == codes[4]) {
            stateA = a + MathUtil.width + codes[22];
            stateB = GeometryMath.randomInclusive(b, MathUtil.height - codes[10] + b);
            resultSlot = codes[4];
        } else if (lastMix == codes[5]) {
            stateA = GeometryMath.randomInclusive(a + codes[22], MathUtil.width - codes[22] + a);
            stateB = codes[28];
            // resultSlot takes codes[0] when mixing codes[0] with codes[4] gives zero, otherwise
            // codes[4].
            resultSlot = (GeometryMath.randomInclusive(codes[0], codes[4]) == 0) ? codes[0] : codes[4];
        } else if (lastMix == codes[6]) {
            stateA = GeometryMath.randomInclusive(a + codes[22], MathUtil.width - codes[22] + a);
            stateB = b + MathUtil.height + codes[22];
            resultSlot = (GeometryMath.randomInclusive(codes[0], codes[4]) == 0) ? codes[0] : codes[4];
        }
    }
}
