package nro;

import unnamed.GameScene;
import unnamed.GeometryMath;

/**
 * Controls the animation state of registered scene effects.
 */
public final class SpriteAnimator {
    private static int wrapLimit;
    private boolean[] toggled;
    private int[] frameValue;
    private int[] frameTick;
    private int[] speeds;
    private static int[] cfg;
    private boolean active;
    private int[] frameTable;
    private int[] frameIndex;

    /**
     * Updates all registered entries according to their animation type.
     * Iterates through the registry and applies type-specific state machines.
     * Each type has different timing logic and behavior patterns.
     */
    public static void update() {
        for (int index = cfg[0]; index < entries.size(); index++) {
            SpriteAnimator entry = (SpriteAnimator)entries.elementAt(index);
            // Any exception while updating one entry is swallowed, and the loop moves on to the
            // next entry. A failure partway through leaves that entry's arrays partly updated for
            // this tick.
            try {
                switch (entry.type) {
                    case 0:
                    case 12:
                        for (int i = cfg[0]; i < entry.frameCount; i++) {
                            // Slots where i is a multiple of cfg[5] are never toggled here. They
                            // are only recycled by the off-screen check below.
                            if (i % cfg[5] != 0 && entry.type != cfg[1] && GameScreen.withinRange(entry.phases[i], entry.distances[i] - GameScene.radius, cfg[4])) {
                                entry.toggled[i] = cfg[2] != 0;
                            }
                            // A slot is respawned near the camera once it has moved past the scene
                            // span below Camera.y.
                            if (i % cfg[5] == 0 && entry.distances[i] > GameScene.span + Camera.y) {
                                entry.phases[i] = GeometryMath.pick(cfg[9], GameScene.baseOffset + cfg[11]) + Camera.x;
                                entry.distances[i] = GeometryMath.pick(cfg[37], cfg[0]) + Camera.y;
                            }
                            // The position advances only while the slot is not toggled. A slot
                            // toggled earlier in this same iteration stays still from this tick
                            // on.
                            if (!entry.toggled[i]) {
                                entry.distances[i] += entry.speeds[i];
                                entry.phases[i] += entry.accelerations[i];
                            }
                            // Toggled slots run the frame counter instead of moving. When
                            // frameValue passes cfg[2], the slot is cleared and respawned at a
                            // random position relative to the camera.
                            if (entry.toggled[i]) {
                                entry.frameTick[i] += cfg[2];
                                if (entry.frameTick[i] > cfg[4]) {
                                    entry.frameValue[i] += cfg[2];
                                    entry.frameTick[i] = cfg[0];
                                    if (entry.frameValue[i] > cfg[2]) {
                                        entry.frameValue[i] = cfg[0];
                                        entry.toggled[i] = cfg[0] != 0;
                                        entry.phases[i] = GeometryMath.pick(cfg[9], GameScene.baseOffset + cfg[11]) + Camera.x;
                                        entry.distances[i] = GeometryMath.pick(cfg[37], cfg[0]) + Camera.y;
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 11:
                    case 15:
                        for (int i = cfg[0]; i < entry.frameCount; i++) {
                            if (i % cfg[5] != 0 && GameScreen.withinRange(entry.phases[i], entry.distances[i] + (GameScreen.screenType == cfg[17] ? cfg[8] : cfg[0]), cfg[4])) {
                                entry.toggled[i] = cfg[2] != 0;
                            }
                            if (i % cfg[5] == 0 && entry.distances[i] > GameScreen.height) {
                                entry.phases[i] = GeometryMath.pick(cfg[9], GameScreen.width + cfg[22]);
                                entry.distances[i] = GeometryMath.pick(cfg[28], cfg[0]);
                            }
                            if (entry.toggled[i]) {
                                entry.frameTick[i] += cfg[2];
                                // This is an equality test, not a greater-than test. The reset
                                // only happens if adding cfg[2] repeatedly from cfg[0] lands
                                // exactly on cfg[10].
                                if (entry.frameTick[i] == cfg[10]) {
                                    entry.frameTick[i] = cfg[0];
                                    entry.phases[i] = GeometryMath.pick(cfg[9], GameScreen.width + cfg[22]);
                                    entry.distances[i] = GeometryMath.pick(cfg[28], cfg[0]);
                                    entry.toggled[i] = cfg[0] != 0;
                                }
                            } else {
                                // Before moving, the slot is nudged sideways away from each
                                // visible actor whose box it lies inside. The side depends on
                                // whether the slot is left or right of the actor.
                                for (int j = cfg[0]; j < Actor.actors.size(); j++) {
                                    Actor actor;
                                    if ((actor = (Actor)Actor.actors.elementAt(j)) != null && actor.visible && entry.phases[i] < actor.x + cfg[24] && entry.phases[i] > actor.x - cfg[24] && entry.distances[i] < actor.y + cfg[24] && entry.distances[i] > actor.y - cfg[24]) {
                                        entry.phases[i] += entry.phases[i] < actor.x ? cfg[9] : cfg[8];
                                    }
                                }
                                entry.distances[i] += entry.speeds[i];
                                entry.phases[i] += entry.accelerations[i];
                                entry.frameTick[i] += cfg[2];
                                // Type cfg[4] uses a different frame threshold, cfg[6], and types
                                // cfg[16] and cfg[17] never advance frameValue. For all of them,
                                // the tick still resets.
                                if (entry.frameTick[i] > (entry.type != cfg[4] ? cfg[4] : cfg[6])) {
                                    if (entry.type != cfg[16] && entry.type != cfg[17]) {
                                        entry.frameValue[i] += cfg[2];
                                    }
                                    entry.frameTick[i] = cfg[0];
                                    if (entry.frameValue[i] > cfg[5]) {
                                        entry.frameValue[i] = cfg[0];
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        for (int i = cfg[0]; i < entry.frameCount; i++) {
                            entry.frameTick[i] += cfg[2];
                            if (entry.frameTick[i] > cfg[8]) {
                                entry.frameIndex[i] += cfg[2];
                                entry.frameTick[i] = cfg[0];
                                if (entry.frameIndex[i] > cfg[7]) {
                                    entry.frameIndex[i] = cfg[0];
                                }
                                // frameTable must hold at least cfg[7] + 1 values, because
                                // frameIndex can reach cfg[7] before it wraps.
                                entry.frameValue[i] = entry.frameTable[entry.frameIndex[i]];
                            }
                        }
                        break;
                    case 8:
                        entry.timer += cfg[2];
                        // This is also an exact-equality test. The timer must step onto cfg[5]
                        // exactly for counter to advance.
                        if (entry.timer == cfg[5]) {
                            entry.timer = cfg[0];
                            entry.counter += cfg[2];
                            if (entry.counter > cfg[2]) {
                                entry.counter = cfg[0];
                            }
                        }
                        // If span is zero this throws ArithmeticException. The catch below then
                        // skips the rest of this entry's update, including the movement code under
                        // it.
                        if (GameScene.cycle % entry.span == 0) {
                            entry.active = cfg[2] != 0;
                        }
                        if (entry.active) {
                            // state selects the scroll direction. The first two branches move
                            // value along x, the last two move total along y, and each calls
                            // reset() once the item is off screen.
                            if (entry.state == cfg[2]) {
                                entry.value += entry.step;
                                if (entry.value > GameScreen.width + cfg[22]) {
                                    entry.reset();
                                }
                            } else if (entry.state == cfg[4]) {
                                entry.value -= entry.step;
                                if (entry.value < cfg[28]) {
                                    entry.reset();
                                }
                            } else if (entry.state == cfg[5]) {
                                entry.total += entry.step;
                                if (entry.total > GameScreen.height + cfg[22]) {
                                    entry.reset();
                                }
                            } else if (entry.state == cfg[6]) {
                                entry.total -= entry.step;
                                if (entry.total < cfg[28]) {
                                    entry.reset();
                                }
                            }
                        }
                        break;
                    case 9:
                        for (int i = cfg[0]; i < entry.slotCount; i++) {
                            entry.phases[i] -= entry.accelerations[i];
                            // A slot wraps once its phase falls below minus its own speed, so it
                            // has fully left the left edge. It is then given a new random speed
                            // and restarts past baseOffset.
                            if (entry.phases[i] < -entry.accelerations[i]) {
                                // driftSpeeds is indexed by slot, not by entry. Several type-9
                                // entries therefore overwrite the same element.
                                driftSpeeds[i] = GeometryMath.negate(GeometryMath.pick(cfg[2], cfg[5]));
                                entry.accelerations[i] = driftSpeeds[i];
                                entry.phases[i] = GameScene.baseOffset + entry.accelerations[i];
                            }
                        }
                        break;
                    case 10:
                        for (int i = cfg[0]; i < entry.slotCount; i++) {
                            entry.phases[i] -= entry.accelerations[i];
                            // This is the same wrap as type 9 but measured relative to Camera.x,
                            // and the speed is kept.
                            if (entry.phases[i] < -entry.accelerations[i] + Camera.x) {
                                entry.phases[i] = GameScene.baseOffset + entry.accelerations[i] + Camera.x;
                            }
                        }
                        break;
                    case 13:
                        if (GameSettings.effectLevel != cfg[2] && (!GameScene.ready || !Player.self.loaded) && layerCount > 0) {
                            // The wrap target is the screen width when the scene layout matches
                            // the camera layout. Otherwise it is the camera position plus
                            // baseOffset.
                            int yOffset = GameScene.layout == Camera.getLayout() ? GameScreen.width : Camera.x + GameScene.baseOffset;
                            for (int i = cfg[0]; i < layerCount; i++) {
                                // Deeper layers scroll faster: layer i moves i + cfg[2] per tick.
                                int speedMod = i + cfg[2];
                                GameScene.offsets[i] -= speedMod;
                                // A layer that has scrolled past -wrapLimit is moved back to the
                                // wrap target plus cfg[10].
                                if (GameScene.offsets[i] < -wrapLimit) {
                                    GameScene.offsets[i] = yOffset + cfg[10];
                                }
                            }
                        }
                        break;
                    case 14:
                        // Because of short-circuit evaluation, delay is decremented only when the
                        // effect-level, ready and enabled checks all pass first.
                        if (GameSettings.effectLevel != cfg[2] && (!GameScene.ready || !Player.self.loaded) && enabled && (delay -= cfg[2]) < -delayLimit) {
                            delay = cfg[0];
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception error) {}
        }
    }
}
