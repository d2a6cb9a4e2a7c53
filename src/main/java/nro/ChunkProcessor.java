package nro;

import game.GameScreen;
import unnamed.MathUtil;

/**
 * Each stage runs one frame sequence, reads targets[CONSTANTS[3]] and indexes damages by
 * target index, so targets must be non-empty and damages at least as long.
 */
public final class ChunkProcessor extends AnimatedObject {
    private byte stage;
    private int[] damages;
    private boolean struck;
    private static int[] CONSTANTS;
    private int[] altDashFrames;
    private int[] strikeFrames;
    private int count;
    private int[] dashFrames;
    private int[] altStrikeFrames;
    private int[] castFrames;

    static {
        initConstants();
    }

    /**
     * A player's skill (the server's SKILL message): from the caster's place at (x, y), the stage
     * it starts with (0: it casts a flying effect at each target, 1: it dashes to the first one, 2:
     * it strikes, 3: it charges), its other frame sequences (alt), and the monsters it hits with
     * the server's amounts. Every stage but the charge goes on to the strike, which ends it.
     */
    public ChunkProcessor(int x, int y, int stage, boolean alt, Monster[] targets, int[] values) {
        this.x = x;
        this.y = y;
        this.stage = (byte) stage;
        altSequence = alt;
        this.targets = targets;
        damages = values;
        castFrames = new int[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
        dashFrames = new int[] {6, 6, 7, 7, 8, 8, 9, 9, 10, 10};
        altDashFrames = new int[] {11, 11, 12, 12, 13, 13, 14, 14, 15, 15};
        strikeFrames = new int[] {16, 16, 17, 17, 18, 18, 19, 19};
        altStrikeFrames = new int[] {20, 20, 21, 21, 22, 22, 23, 23};
        running.addElement(this);
    }

    // A frame: the stage's step; at a stage's end (nextStage set) the next one starts, and the
    // strike's end (its next stage is itself) ends the skill.
    public final void update() {
        process();
        count += 1;
        if (nextStage != -1) {
            if (nextStage == stage) {
                running.removeElement(this);
            }
            stage = (byte) nextStage;
            nextStage = -1;
            count = 0;
        }
    }

    // The caster's art is not in the tree: a plain body at its place, turned to its first target.
    public final void paint(GameGraphics g) {
        g.fillRectWithColor(x - 6, y - 24, 12, 24, struck ? 0xF0F040 : 0x40F0F0);
    }

    /**
     * The stages (0 cast, 1 dash, 2 strike, 3 charge), facing right and left (1, -1), the counts at
     * which each stage acts (8: the casts, 6: the dash's hit, 4: the strike), the screen's shake,
     * the effects (43 while charging, 54 the dash's hit) and offsets, the flying effect's type (32).
     */
    private static void initConstants() {
        CONSTANTS = new int[55];
        CONSTANTS[1] = 2;
        CONSTANTS[2] = 1;
        CONSTANTS[3] = 0;
        CONSTANTS[6] = 4;
        CONSTANTS[9] = 3;
        CONSTANTS[10] = 8;
        CONSTANTS[12] = 6;
        CONSTANTS[18] = 20;
        CONSTANTS[19] = 4;
        CONSTANTS[21] = 16;
        CONSTANTS[28] = 6;
        CONSTANTS[32] = 32;
        CONSTANTS[36] = 24;
        CONSTANTS[42] = -1;
        CONSTANTS[43] = 43;
        CONSTANTS[51] = -16;
        CONSTANTS[52] = 12;
        CONSTANTS[53] = -12;
        CONSTANTS[54] = 54;
    }

    public final void process() {
        // The stages are tested with separate ifs rather than else-if, so a stage value equal to
        // more than one of these constants runs every matching block in the same call.
        if (stage == CONSTANTS[9]) {
            // Capping count at CONSTANTS[10] holds this stage at that frame of castFrames rather than
            // letting it run past.
            if (count > CONSTANTS[10]) {
                count = CONSTANTS[10];
            }
            setFrameSequence(castFrames);
            if (MathUtil.gameTick % CONSTANTS[6] == 0) {
                Effects.createEffect(CONSTANTS[43],
                        x + (direction == CONSTANTS[2] ? CONSTANTS[21] : CONSTANTS[51]),
                        y - CONSTANTS[18], CONSTANTS[2]);
            }
        }
        if (stage == 0) {
            if (count == castFrames.length - CONSTANTS[2]) {
                nextStage = CONSTANTS[1];
            }
            // face the first target
            direction = x < targets[CONSTANTS[3]].cx ? CONSTANTS[2] : CONSTANTS[42];
            setFrameSequence(castFrames);
            // Exact equality fires the per-target animations only on the call where count equals
            // CONSTANTS[10].
            if (count == CONSTANTS[10]) {
                for (int i = CONSTANTS[3]; i < targets.length; i++) {
                    Codec.startAnimation(
                            x + (direction == CONSTANTS[2] ? CONSTANTS[52] : CONSTANTS[53]),
                            y - CONSTANTS[36], CONSTANTS[2] != 0, damages[i], CONSTANTS[3], targets[i],
                            CONSTANTS[32]);
                }
            }
        }
        if (stage == CONSTANTS[2]) {
            if (count == (altSequence ? altDashFrames.length - CONSTANTS[2] : dashFrames.length - CONSTANTS[2])) {
                nextStage = CONSTANTS[1];
            }
            direction = x < targets[CONSTANTS[3]].cx ? CONSTANTS[2] : CONSTANTS[42];
            setFrameSequence(altSequence ? altDashFrames : dashFrames);
            // move part of the way towards the first target
            x += (targets[CONSTANTS[3]].cx - x) / CONSTANTS[6];
            y += (targets[CONSTANTS[3]].cy - y) / CONSTANTS[6];
            if (count == CONSTANTS[28]) {
                for (int i = CONSTANTS[3]; i < targets.length; i++) {
                    targets[i].applyEffect(damages[i], CONSTANTS[3], CONSTANTS[3] != 0, CONSTANTS[3] != 0);
                    Effects.createEffect(CONSTANTS[54], targets[i].cx, targets[i].cy, CONSTANTS[2]);
                }
                // The strike that follows hits them again: the server's amounts are taken once.
                damages = new int[damages.length];
            }
        }
        if (stage == CONSTANTS[1]) {
            if (count == (altSequence ? altStrikeFrames.length - CONSTANTS[2] : strikeFrames.length - CONSTANTS[2])) {
                nextStage = CONSTANTS[1];
            }
            direction = x < targets[CONSTANTS[3]].cx ? CONSTANTS[2] : CONSTANTS[42];
            setFrameSequence(altSequence ? altStrikeFrames : strikeFrames);
            // The timer, the flag and the target effects all happen on the same count.
            if (count == CONSTANTS[19]) {
                GameScreen.effectTimer = CONSTANTS[12];
                struck = CONSTANTS[2] != 0;
                for (int i = CONSTANTS[3]; i < targets.length; i++) {
                    targets[i].applyEffect(damages[i], CONSTANTS[3], CONSTANTS[3] != 0, CONSTANTS[3] != 0);
                }
            }
        }
    }
}
