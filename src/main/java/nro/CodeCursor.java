package nro;

import unnamed.GeometryMath;

public final class CodeCursor {
    private int[] table2;
    private int[] table0;
    private int[] table4;
    private boolean initFlag;
    private int[] table1;
    private int[] table3;
    private short[] codes;
    private static int[] constants2;

    // Advances the current frame according to the playback mode.
    public final void update() {
        try {
            // Type ids in this range bypass frame templates and read from five parallel tables at
            // the same cursor. The wrap test uses only table0's length, so every other table must
            // be at least that long.
            if (typeId >= constants2[12]
                    && typeId <= constants2[13]) {
                if (typeId == constants2[12]) {
                    value = table0[cursor];
                }
                if (typeId == constants2[19]) {
                    value = table1[cursor];
                }
                if (typeId == constants2[20]) {
                    value = table2[cursor];
                }
                if (typeId == constants2[21]) {
                    value = table3[cursor];
                }
                if (typeId == constants2[13]) {
                    value = table4[cursor];
                }
                cursor += constants2[4];
                if (cursor > table0.length - constants2[4]) {
                    cursor = constants2[0];
                }
                return;
            }
            // With no template or no sprite, the tick returns without touching cursor, value or
            // enabled.
            if (getFrameTemplate(typeId) == null) {
                return;
            }
            if (getFrameTemplate(typeId).sprite == null) {
                return;
            }
            if (mode == constants2[3]) {
                FrameTemplate template = getFrameTemplate(typeId);
                int i = owner.effectIndex;
                FrameTemplate current = template;
                // An effect index past the template's frame sets falls back to the first slot. A
                // null slot is replaced by a fresh zero-filled array, so codes is non-null on this
                // path.
                if (i >= current.frameSets.length) {
                    i = constants2[0];
                }
                codes = current.frameSets[i]
                        == null ? new short[constants2[4]]
                        : current.frameSets[i];
            } else {
                codes = getFrameTemplate(typeId).frameSequence;
            }
            if (codes != null) {
                // The start position is chosen only on the first tick after construction. Later
                // ticks keep advancing from where the previous one left off.
                if (!initFlag) {
                    initFlag = constants2[4] != 0;
                    int i;
                    if ((i = codes.length - constants2[4]) > 0
                            && mode != constants2[4]) {
                        cursor = GeometryMath.random(constants2[0],
                                i);
                    }
                    // For mode 0 the random start lies between loopStart and loopEnd. This
                    // overrides the start chosen just above.
                    if (mode == 0) {
                        cursor = GeometryMath.random(loopStart,
                                loopEnd);
                    }
                }
                switch (mode) {
                    case 0:
                        // When the local player is inside the square around x and y while the
                        // cursor is strictly inside the loop, the cursor jumps to loopEnd and the
                        // effect is marked triggered. From then on it plays past the loop instead
                        // of cycling.
                        if (GeometryMath.isInside(x
                                - constants2[22],
                                y
                                - constants2[22], constants2[15], constants2[15],
                                Player.getLocal().x,
                                Player.getLocal().y)
                                && cursor > loopStart
                                && cursor < loopEnd) {
                            if (cursor < loopEnd) {
                                cursor = loopEnd;
                            }
                            triggered = constants2[4]
                                    != 0;
                        }
                        if (!triggered) {
                            cursor += constants2[4];
                            // The cursor wraps only on an exact match with loopEnd. It must
                            // therefore step by one and start no later than loopEnd.
                            if (cursor == loopEnd) {
                                cursor = loopStart;
                            }
                            break;
                        }
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    case 1:
                    case 3:
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    case 2:
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        tickCount += constants2[4];
                        // Direction is re-randomised each time tickCount reaches tickLimit, and
                        // the count restarts from zero.
                        if (tickCount == tickLimit) {
                            tickCount = constants2[0];
                            direction = GeometryMath.random(constants2[0],
                                    constants2[5]);
                        }
                        break;
                    case 4:
                        x = owner.x;
                        y = owner.y;
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    case 5:
                        // The effect faces away from the owner's direction. It sits beside the
                        // owner on the side it faces, and its height offset depends on the owner's
                        // status.
                        direction = owner.direction
                                == constants2[4] ? constants2[0] : constants2[4];
                        if (owner.direction == constants2[4]) {
                            x = owner.x
                                    - constants2[23];
                        } else {
                            x = owner.x
                                    + constants2[23];
                        }
                        if (owner.status == 0) {
                            y = owner.y
                                    - constants2[24];
                        } else {
                            y = owner.y
                                    - constants2[25];
                        }
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    default:
                        break;
                }
                // Cursor may already equal codes.length after the step above. In that case value
                // keeps its previous frame.
                if (cursor <= codes.length - constants2[4]) {
                    value = codes[cursor];
                }
            }
            // While frames remain the effect stays enabled. Everything below runs only once the
            // sequence has been played through.
            if (cursor < codes.length - constants2[4]) {
                enabled = constants2[4] != 0;
                return;
            }
            if (mode == 0
                    || mode == constants2[6]) {
                enabled = constants2[0] != 0;
            }
            // Removal from the registry does not end this tick. The checks below still update the
            // cursor and counters.
            if (tickLimit == constants2[17]) {
                EffectRegistry.effects.removeElement(this);
            }
            if (mode == constants2[5]) {
                cursor = constants2[0];
                return;
            }
            if (mode == constants2[4]
                    && repeatLeft == constants2[4]) {
                enabled = constants2[0] != 0;
            }
            if (mode == constants2[7]
                    || mode == constants2[3]) {
                // This repeatLeft value means unlimited repeats: the sequence restarts at once
                // without counting ticks.
                if (repeatLeft == constants2[17]) {
                    cursor = constants2[0];
                    return;
                }
                tickCount += constants2[4];
                if (tickCount == tickLimit) {
                    tickCount = constants2[0];
                    repeatLeft -= constants2[4];
                    cursor = constants2[0];
                    // Once the last repeat has finished, the owner is told to end this effect
                    // type. That happens only after tickLimit ticks of waiting.
                    if (repeatLeft == 0) {
                        owner.endEffect(constants2[0],
                                typeId);
                        return;
                    }
                }
                return;
            }
            triggered = constants2[0]
                    != 0;
            if (repeatLeft == constants2[17]) {
                tickCount += constants2[4];
                cursor = constants2[0];
                if (tickCount == tickLimit) {
                    tickCount = constants2[0];
                    // Direction is re-randomised only when tickLimit is above the compared
                    // constant.
                    if (tickLimit > constants2[4]) {
                        direction = GeometryMath.random(constants2[0],
                                constants2[5]);
                        return;
                    }
                }
                return;
            }
            tickCount += constants2[4];
            cursor = constants2[0];
            if (tickCount != tickLimit) {
                return;
            }
            tickCount = constants2[0];
            // Each completed wait of tickLimit ticks uses one repeat. The effect leaves the
            // registry when repeatLeft reaches zero.
            repeatLeft -= constants2[4];
            if (repeatLeft != 0) {
                return;
            }
            EffectRegistry.effects.removeElement(this);
            return;
        } catch (Exception e) {
            System.out.println(new StringBuffer()
                    .append(StringCipher.decode("0D071C47482014090D161A491D15160E1C105447"))
                    .append(typeId)
                    .append("  ")
                    .append(mode)
                    .toString());
            e.printStackTrace();
            EffectRegistry.effects.removeElement(this);
            return;
        }
    }
}
