package nro;

import unnamed.MathUtil;

/**
 * Each stage runs one frame sequence, reads targets[CONSTANTS[3]] and indexes targetValues by
 * target index, so targets must be non-empty and targetValues at least as long.
 */
public final class ChunkProcessor extends AnimatedObject {
    private byte stage;
    private int[] targetValues;
    private boolean flagSet;
    private static int[] CONSTANTS;
    private int[] bufferA;
    private int[] bufferB;
    private int count;
    private int[] bufferC;
    private int[] bufferD;
    private int[] bufferE;

    public final void process() {
        // The stages are tested with separate ifs rather than else-if, so a stage value equal to
        // more than one of these constants runs every matching block in the same call.
        if (stage == CONSTANTS[9]) {
            // Capping count at CONSTANTS[10] holds this stage at that frame of bufferE rather than
            // letting it run past.
            if (count > CONSTANTS[10]) {
                count = CONSTANTS[10];
            }
            setFrameSequence(bufferE);
            if (MathUtil.tick % CONSTANTS[6] == 0) {
                EffectManager.createEffect(CONSTANTS[43],
                        x + (direction == CONSTANTS[2] ? CONSTANTS[21] : CONSTANTS[51]),
                        y - CONSTANTS[18], CONSTANTS[2]);
            }
        }
        if (stage == 0) {
            if (count == bufferE.length - CONSTANTS[2]) {
                nextStage = CONSTANTS[1];
            }
            // face the first target
            direction = x < targets[CONSTANTS[3]].cx ? CONSTANTS[2] : CONSTANTS[42];
            setFrameSequence(bufferE);
            // Exact equality fires the per-target animations only on the call where count equals
            // CONSTANTS[10].
            if (count == CONSTANTS[10]) {
                for (int i = CONSTANTS[3]; i < targets.length; i++) {
                    AnimationManager.startAnimation(
                            x + (direction == CONSTANTS[2] ? CONSTANTS[52] : CONSTANTS[53]),
                            y - CONSTANTS[36], CONSTANTS[2] != 0, targetValues[i], CONSTANTS[3], targets[i],
                            CONSTANTS[32]);
                }
            }
        }
        if (stage == CONSTANTS[2]) {
            if (count == (altSequence ? bufferA.length - CONSTANTS[2] : bufferC.length - CONSTANTS[2])) {
                nextStage = CONSTANTS[1];
            }
            direction = x < targets[CONSTANTS[3]].cx ? CONSTANTS[2] : CONSTANTS[42];
            setFrameSequence(altSequence ? bufferA : bufferC);
            // move part of the way towards the first target
            x += (targets[CONSTANTS[3]].cx - x) / CONSTANTS[6];
            y += (targets[CONSTANTS[3]].cy - y) / CONSTANTS[6];
            if (count == CONSTANTS[28]) {
                for (int i = CONSTANTS[3]; i < targets.length; i++) {
                    targets[i].applyEffect(targetValues[i], CONSTANTS[3], CONSTANTS[3] != 0, CONSTANTS[3] != 0);
                    EffectManager.createEffect(CONSTANTS[54], targets[i].cx, targets[i].cy, CONSTANTS[2]);
                }
            }
        }
        if (stage == CONSTANTS[1]) {
            if (count == (altSequence ? bufferD.length - CONSTANTS[2] : bufferB.length - CONSTANTS[2])) {
                nextStage = CONSTANTS[1];
            }
            direction = x < targets[CONSTANTS[3]].cx ? CONSTANTS[2] : CONSTANTS[42];
            setFrameSequence(altSequence ? bufferD : bufferB);
            // The timer, the flag and the target effects all happen on the same count.
            if (count == CONSTANTS[19]) {
                GameScreen.effectTimer = CONSTANTS[12];
                flagSet = CONSTANTS[2] != 0;
                for (int i = CONSTANTS[3]; i < targets.length; i++) {
                    targets[i].applyEffect(targetValues[i], CONSTANTS[3], CONSTANTS[3] != 0, CONSTANTS[3] != 0);
                }
            }
        }
    }
}
