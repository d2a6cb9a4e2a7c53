package tools;

import game.DrawContext;
import game.Player;

import unnamed.GameClock;
import unnamed.StringCipher;

public final class LineRenderer {

    public static Player scene;
    private static int[] colorChannels;

    static {
        initColorChannels();
    }

    // Every 15 ticks the tracked player is focused again; once it is no longer in the map it is dropped.
    public static void update() {
        if (scene != null) {
            if (Player.getLocalPlayer().focusedPlayer != scene) {
                if (GameClock.ticks % colorChannels[2] == 0) {
                    resetScene();
                    Player.getLocalPlayer().focusedPlayer = scene;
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
                                .append(StringCipher.decrypt("ACE5ADC4480D078ED3C24E000184C9C048188FDCCD06521B01B6C41248011D4F031DADD30602521B0094D4C21145"))
                                .append(scene.name)
                                .append(StringCipher.decrypt("48011C08060252020905")).toString(), colorChannels[0]);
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
        Player.getLocalPlayer().focusedPlayer = null;
        Player.getLocalPlayer().focusedNpc = null;
        Player.getLocalPlayer().focusedMob = null;
        Player.getLocalPlayer().focusedItem = null;
    }

    public static void drawSegment(DrawContext painter, Player line) {
        painter.graphics.setColor(colorChannels[1], colorChannels[1], colorChannels[0]);
        painter.graphics.drawLine(Player.getLocalPlayer().x - game.GameScreen.cameraX, Player.getLocalPlayer().y - game.GameScreen.cameraY, line.x - game.GameScreen.cameraX, line.y - game.GameScreen.cameraY);
    }
}
