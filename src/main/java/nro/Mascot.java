/*
 * Moves and draws the mascot once per drawFrame call, so its motion and animation advance only as
 * often as that method runs. Each call chooses a screen-space target: beside the local player when
 * idle, or the given world point while active. It then draws the marker, a popup with the screen's
 * info text and the sprite at the current position, and eases that position one step toward the
 * target. All state is static; the public flags isActive and flipped are read and cleared here.
 */
package nro;

import javax.microedition.lcdui.Image;

import game.GameScreen;
import game.Player;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * The helper's mascot on the in-game screen: it floats beside the local player, on the side behind
 * it, with a bubble of the screen's info text; while active it flies to the point it is given (the
 * current item). Positions ease toward their target in fixed point.
 */
public final class Mascot {
    private static int targetY;
    private static int velocityY;
    public static boolean isActive;
    private static int currentY;
    private static int targetX;
    private static int currentX;
    private static int velocityX;
    private static int[] consts;
    private static int activeFrames;
    private static int frame;
    private static int frameTick;
    private static int deltaY;
    private static int direction;
    private static Image sprite;
    private static int deltaX;
    public static boolean flipped;

    static {
        initConsts();
        sprite = ResourceImageLoader.loadImage(StringDecoder.decode("47180F0E062C1F0E0F10410A113117171C001C025A011F000A360F170B0D1341181B09"));
        activeFrames = consts[6];
    }

    // Numeric constants used by drawFrame.
    private static void initConsts() {
        int[] nums = new int[17];
        nums[0] = 3;
        nums[1] = 1;
        nums[2] = 20;
        nums[3] = -1;
        nums[4] = 40;
        nums[5] = 5;
        nums[6] = 0;
        nums[7] = 25;
        nums[8] = 70;
        nums[9] = 50;
        nums[10] = 16777215;
        nums[11] = 65;
        nums[12] = 2;
        nums[13] = 18;
        nums[14] = 10;
        nums[15] = 4;
        nums[16] = 15;
        consts = nums;
    }

    public static void drawFrame(GameGraphics g, int pointX, int pointY) {
        if (!isActive) {
            // idle: stay beside the player, on the side given by its direction
            if (MathUtil.gameTick % consts[0] == 0) {
                // The horizontal target is refreshed only on every third game tick. Direction 1
                // puts it 20 pixels left of the point, -1 puts it 20 pixels right, and any other
                // value keeps the old target.
                if (Player.local().direction == consts[1]) {
                    targetX = pointX - consts[2] - Camera.x;
                }
                if (Player.local().direction == consts[3]) {
                    targetX = pointX + consts[2] - Camera.x;
                }
            }
            targetY = Player.local().y - consts[4] - Camera.y;
        } else {
            // Counts the calls made while active; on the fifth, isActive becomes false and the
            // counter resets, so a flight lasts five frames.
            if ((activeFrames += consts[1]) == consts[5]) {
                isActive = consts[6] != 0;
                activeFrames = consts[6];
            }
            targetX = pointX - Camera.x;
            targetY = pointY - Camera.y;
        }
        // Facing is -1 while the mascot is right of the point on screen, otherwise 1; facing 1
        // draws the sprite with transform 0 and -1 with transform 2.
        if (currentX > pointX - Camera.x) {
            direction = consts[3];
        } else {
            direction = consts[1];
        }
        g.drawImage(GameScreen.markerImage, currentX, currentY - consts[4], consts[0]);
        PopupFrame.paint(g, currentX - consts[7], currentY - consts[8], consts[9], consts[2], consts[10], consts[6] != 0);
        int textY = currentY - consts[11];
        GameFont.normal.drawString(g, GameScreen.getInstance().infoText, currentX, textY, consts[12]);
        if (flipped) {
            // A set flipped flag is handled once: it adds an effect at the mascot's world
            // position, drops the current item and aims at world origin.
            flipped = consts[6] != 0;
            Effects.add(new Node(consts[13],
                    currentX + Camera.x,
                    currentY + Camera.y,
                    consts[12], consts[14], consts[3]));
            GameScreen.getInstance().currentItem = null;
            targetX = -Camera.x;
            targetY = -Camera.y;
        }
        // Cells are 40 by 40 at x = frame * 40, and the sprite bobs one pixel lower when gameTick
        // % 10 exceeds 5.
        g.drawRegion(sprite,
                consts[6],
                frame * consts[4], consts[4], consts[4],
                direction == consts[1] ? consts[6] : consts[12],
                currentX,
                currentY + consts[0] + (MathUtil.gameTick % consts[14] > consts[5] ? consts[1] : consts[6]),
                consts[0]);
        // ease the current position toward the target
        if (currentY != targetY) {
            // The distance times 4 is added to velocity, and velocity / 16 moves the mascot while
            // its low four bits carry over. For example, a gap of 10 from zero velocity gives 40,
            // moves 2 and keeps 8.
            deltaY = targetY - currentY << consts[12];
            velocityY += deltaY;
            currentY += velocityY >> consts[15];
            velocityY &= consts[16];
        }
        if (currentX != targetX) {
            deltaX = targetX - currentX << consts[12];
            velocityX += deltaX;
            currentX += velocityX >> consts[15];
            velocityX &= consts[16];
        }
        // advance the animation frame every few ticks
        if ((frameTick += consts[1]) == consts[5]) {
            frameTick = consts[6];
            if ((frame += consts[1]) > consts[12]) {
                frame = consts[6];
            }
        }
    }
}
