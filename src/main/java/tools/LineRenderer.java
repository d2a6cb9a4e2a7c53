/*
 * Keeps the local player's focus on a tracked player and draws a line from the local player to
 * another player. update re-focuses the target every lineValues[2] ticks when focus has moved,
 * then searches the screen's player list and drops the target if it is absent. drawSegment turns
 * world positions into screen positions by subtracting the camera offset.
 */
package tools;

import game.Player;

import nro.Camera;
import nro.GameGraphics;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class LineRenderer {

    public static Player target;
    /**
     * Set once by the static initializer: 0 is the scan start and info argument, 255 the colour
     * channel, 15 the tick period.
     */
    private static int[] lineValues;

    static {
        initLineValues();
    }

    // Every 15 ticks the tracked player is focused again; once it is no longer in the map it is dropped.
    public static void update() {
        if (target != null) {
            if (Player.local().focusedPlayer != target) {
                // With a period of 15, this passes on ticks 0, 15, 30 and so on.
                if (MathUtil.gameTick % lineValues[2] == 0) {
                    // Clearing every focus kind first leaves the target as the only focus.
                    clearFocus();
                    Player.local().focusedPlayer = target;
                    Player found = null;
                    int i = lineValues[0];


                    for (; i < game.GameScreen.players.size(); i++) {
                        Player player = (Player) game.GameScreen.players.elementAt(i);

                        // Matching uses equals, not identity, so an equal entry counts as present.
                        if (player != null && player.equals(target)) {
                            found = player;
                            break;
                        }
                    }


                    if (found == null) {
                        game.GameScreen.infoPanel.addInfo(new StringBuffer()
                                .append(StringDecoder.decode("ACE5ADC4480D078ED3C24E000184C9C048188FDCCD06521B01B6C41248011D4F031DADD30602521B0094D4C21145"))
                                .append(target.name)
                                .append(StringDecoder.decode("48011C08060252020905")).toString(), lineValues[0]);
                        // With target null, later calls skip everything until a new target is set.
                        target = null;
                    }

                }
            }
        }
    }

    private static void initLineValues() {
        (lineValues = new int[3])[0] = 0;
        lineValues[1] = 255;
        lineValues[2] = 15;
    }

    public static void clearFocus() {
        Player.local().focusedPlayer = null;
        Player.local().focusedNpc = null;
        Player.local().focusedMob = null;
        Player.local().focusedItem = null;
    }

    public static void drawSegment(GameGraphics painter, Player player) {
        // Channels (255, 255, 0) give yellow.
        painter.graphics.setColor(lineValues[1], lineValues[1], lineValues[0]);
        painter.graphics.drawLine(Player.local().x - Camera.x, Player.local().y - Camera.y, player.x - Camera.x, player.y - Camera.y);
    }
}
