package navigation;

import game.GameScreen;
import game.Overlay;
import game.TileMap;

import nro.MovingEntity;
import unnamed.BackgroundLoader;

public final class TaskRunner {
    private static int[] centerTarget;
    private static int[] values;
    private static int[] rightTarget;
    private static int[] leftTarget;

    static {
        initValues();
    }

    /**
     * Walks the player to the exit on the given side: 0 is the left edge, 1 the right edge, 2 the middle.
     * Falls back to a free spot on that side when no exit was found there.
     */
    private static void walkToExit(int side) {
        // Fresh arrays each call, so targets from earlier calls never carry over. Slot values[0]
        // (0) holds x and slot values[2] (1) holds y.
        leftTarget = new int[values[1]];
        centerTarget = new int[values[1]];
        rightTarget = new int[values[1]];
        int size;
        // Exactly two exits take the else branch; any other count, including zero, loops and
        // sorts each exit by its x.
        if ((size = TileMap.entities.size())
                != values[1]) {
            for (int index = values[0]; index
                    < size; index++) {
                MovingEntity exit;
                // A later exit in the same band overwrites an earlier one, so the last exit
                // found per side wins.
                if ((exit = (MovingEntity) TileMap.entities.elementAt(index)).x
                        < values[3]) {
                    // The target sits 15 pixels right of the exit's right edge; on the right
                    // side it sits 15 pixels left of its x.
                    leftTarget[values[0]] = exit.left
                            + values[9];
                    leftTarget[values[2]] = exit.y;
                } else if (exit.x
                        > TileMap.pixelWidth
                        - values[3]) {
                    rightTarget[values[0]] = exit.x
                            - values[9];
                    rightTarget[values[2]] = exit.y;
                } else {
                    centerTarget[values[0]] = exit.left
                            + values[9];
                    centerTarget[values[2]] = exit.y;
                }
            }
        } else {
            // exactly two exits: one becomes the left target, the other the right target
            MovingEntity first = (MovingEntity) TileMap.entities.elementAt(values[0]);
            MovingEntity second = (MovingEntity) TileMap.entities.elementAt(values[2]);
            // When both exits hug the same edge, x order can't tell them apart, so list order
            // decides: the first becomes left and the second right.
            if (first.x
                    < values[3]
                    && second.x
                    < values[3]
                    || first.left
                    > TileMap.pixelWidth
                    - values[3]
                    && second.left
                    > TileMap.pixelWidth
                    - values[3]) {
                leftTarget[values[0]] = first.left
                        + values[9];
                leftTarget[values[2]] = first.y;
                rightTarget[values[0]] = second.x
                        - values[9];
                rightTarget[values[2]] = second.y;
            } else if (first.x < second.x) {
                leftTarget[values[0]] = first.left
                        + values[9];
                leftTarget[values[2]] = first.y;
                rightTarget[values[0]] = second.x
                        - values[9];
                rightTarget[values[2]] = second.y;
            } else {
                leftTarget[values[0]] = second.left
                        + values[9];
                leftTarget[values[2]] = second.y;
                rightTarget[values[0]] = first.x
                        - values[9];
                rightTarget[values[2]] = first.y;
            }
        }
        switch (side) {
            case 0:
                // A zero coordinate counts as "not found", so a real target at x or y 0 also falls
                // back to findY.
                if (leftTarget[values[0]]
                        != 0
                        && leftTarget[values[2]]
                        != 0) {
                    BackgroundLoader.walkTo(leftTarget[values[0]],
                            leftTarget[values[2]]);
                    break;
                }
                BackgroundLoader.walkTo(values[3],
                        findY(values[3]));
                break;
            case 1:
                if (rightTarget[values[0]]
                        != 0
                        && rightTarget[values[2]]
                        != 0) {
                    BackgroundLoader.walkTo(rightTarget[values[0]],
                            rightTarget[values[2]]);
                    break;
                }
                BackgroundLoader.walkTo(TileMap.pixelWidth
                        - values[3],
                        findY(TileMap.pixelWidth
                        - values[3]));
                break;
            case 2:
                if (centerTarget[values[0]]
                        != 0
                        && centerTarget[values[2]]
                        != 0) {
                    BackgroundLoader.walkTo(centerTarget[values[0]],
                            centerTarget[values[2]]);
                    break;
                }
                // The centre fallback is half the screen width, for example 240 on a 480-wide
                // screen.
                BackgroundLoader.walkTo(TileMap.pixelWidth
                        / values[1],
                        findY(TileMap.pixelWidth
                        / values[1]));
                break;
            default:
                break;
        }
        // The overlay is hidden only in states 7, 14 and 0; any other state shows it.
        if (GameScreen.state
                != values[4]
                && GameScreen.state
                != values[5]
                && GameScreen.state
                != 0) {
            Overlay.getInstance()
                    .show();
            return;
        }
        Overlay.getInstance()
                .hide();
    }

    /**
     * Steps down in rows of 24 until a focusable spot is found at the given x,
     * snapping the result to the row grid; returns the last row tried otherwise.
     */
    private static int findY(int x) {
        // The first row tried is 74 (50 + 24). Thirty attempts reach at most 770.
        int y = values[6];
        int attempts = values[0];
        while (attempts
                < values[7]) {
            attempts++;
            y += 24;
            if (!TileMap.tileTypeAt(x,
                    y,
                    values[1])) {
                continue;
            }
            // Snaps down to a multiple of 24, for example 74 becomes 72. If no spot is found, 770
            // is returned unsnapped.
            if (y % values[8]
                    != 0) {
                y -= y % values[8];
            }
            break;
        }
        return y;
    }

    /**
     * Index meanings: 0 and 1 are the x and y slots, 2 is the array length and the centre divisor,
     * 60 is the edge band width, 7 and 14 are states that hide the overlay, 50, 30 and 24 drive
     * findY, and 15 is the gap from an exit.
     */
    private static void initValues() {
        (values = new int[10])[0] = 0;
        values[1] = 2;
        values[2] = 1;
        values[3] = 60;
        values[4] = 7;
        values[5] = 14;
        values[6] = 50;
        values[7] = 30;
        values[8] = 24;
        values[9] = 15;
    }

    public static void focusCenter() {
        // values[1] is 2, the middle case of walkToExit.
        walkToExit(values[1]);
    }

    public static void focusLeft() {
        walkToExit(values[0]);
    }

    public static void focusRight() {
        walkToExit(values[2]);
    }
}
