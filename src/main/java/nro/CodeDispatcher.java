package nro;

import unnamed.GeometryMath;
import unnamed.MathUtil;

public final class CodeDispatcher {

    private static int[] codes;
    private boolean flag;

    /**
     * Selects how stateA and stateB are derived from the current mode
     * and stores the matching result slot.
     */
    private void dispatch() {
        int a = Registers.baseA;
        int b = Registers.baseB;
        // codes must hold at least 29 entries, since indices up to 28 are read.
        lastMix = GeometryMath.mix(codes[2], codes[5]);
        flag = (codes[0] != 0);
        secondMix = GeometryMath.mix(codes[5], codes[7]);

        // Branches are tested in order and only the first match runs; if lastMix equals none of
        // codes[2], codes[4], codes[5] or codes[6], stateA, stateB and resultSlot keep their
        // previous values.
        if (lastMix == codes[2]) {
            stateA = codes[28];
            stateB = GeometryMath.mix(b, MathUtil.baseOffset - codes[10] + b);
            resultSlot = codes[0];
        } else if (lastMix == codes[4]) {
            stateA = Config.shift + codes[22];
            stateB = GeometryMath.mix(b, MathUtil.baseOffset - codes[10] + b);
            resultSlot = codes[4];
        } else if (lastMix == codes[5]) {
            stateA = GeometryMath.mix(a + codes[22], MathUtil.shiftBase - codes[22] + a);
            stateB = codes[28];
            // resultSlot takes codes[0] when mixing codes[0] with codes[4] gives zero, otherwise
            // codes[4].
            resultSlot = (GeometryMath.mix(codes[0], codes[4]) == 0) ? codes[0] : codes[4];
        } else if (lastMix == codes[6]) {
            stateA = GeometryMath.mix(a + codes[22], MathUtil.shiftBase - codes[22] + a);
            stateB = Config.shiftAlt + codes[22];
            resultSlot = (GeometryMath.mix(codes[0], codes[4]) == 0) ? codes[0] : codes[4];
        }
    }
}
