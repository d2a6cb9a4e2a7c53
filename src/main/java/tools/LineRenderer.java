package tools;

import game.Player;

import nro.Camera;
import nro.GameGraphics;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class LineRenderer {

    public static Player scene;
    private static int[] colorChannels;

    static {
        initColorChannels();
    }

    // Every 15 ticks the tracked player is focused again; once it is no longer in the map it is dropped.
    public static void update() {
        if (scene != null) {
            if (Player.local().focusedPlayer != scene) {
                if (MathUtil.gameTick % colorChannels[2] == 0) {
                    resetScene();
                    Player.local().focusedPlayer = scene;
                    Player entityplayer = scene;
                    Player entityplayer1 = null;
                    int i = colorChannels[0];


                    for (; i < game.GameScreen.players.size(); i++) {
                        Player entityplayer_1_ = (Player) game.GameScreen.players.elementAt(i);

                        if (entityplayer_1_ != null && entityplayer_1_.equals(entityplayer)) {
                            entityplayer1 = entityplayer_1_;
                            break;
                        }
                    }


                    if (entityplayer1 == null) {
                        game.GameScreen.infoPanel.addInfo(new StringBuffer()
                                .append(StringDecoder.decode("ACE5ADC4480D078ED3C24E000184C9C048188FDCCD06521B01B6C41248011D4F031DADD30602521B0094D4C21145"))
                                .append(scene.name)
                                .append(StringDecoder.decode("48011C08060252020905")).toString(), colorChannels[0]);
                        scene = null;
                    }

                }
            }
        }
    }

    private static void initColorChannels() {
        (colorChannels = new int[3])[0] = 0;
        colorChannels[1] = 255;
        colorChannels[2] = 15;
    }

    public static void resetScene() {
        Player.local().focusedPlayer = null;
        Player.local().focusedNpc = null;
        Player.local().focusedMob = null;
        Player.local().focusedItem = null;
    }

    public static void drawSegment(GameGraphics painter, Player line) {
        painter.graphics.setColor(colorChannels[1], colorChannels[1], colorChannels[0]);
        painter.graphics.drawLine(Player.local().x - Camera.x, Player.local().y - Camera.y, line.x - Camera.x, line.y - Camera.y);
    }
}
