package nro;

public final class Codec {

    public int vy;
    public int range;
    public boolean isDone = false;
    private byte[] transforms;
    public int x;
    public FrameSprite sprite;
    public int type;
    public int state;
    private byte[] frameGroups;
    public boolean isVisible = false;
    public int frame;
    private byte[] directionByAngle;
    public int vx;
    public int timer;
    public byte kind;
    public boolean isActive = false;
    public int directionIndex;
    public int life;
    public int y;
    public FrameSprite altSprite;

    /**
     * Draws the current frame for directionIndex, which must be 0 to 23 to index the direction
     * tables; a null sprite draws nothing.
     */
    public final void paint(GameGraphics g, FrameSprite frames) {
        if (frames != null) {
            int framesPerGroup;
            // Integer division gives 0 for fewer than 3 frames, so clamp to 1 so the modulo below
            // cannot divide by zero.
            if ((framesPerGroup = frames.frameCount / 3) <= 0) {
                framesPerGroup = 1;
            }
            int offset;
            if (frames.frameCount > 3) {
                // Alternates between offset 0 and 3 every 3 ticks.
                offset = frame / 3 % 2 == 0 ? 0 : 3;
            } else {
                offset = frame % framesPerGroup;
            }
            // With 9 frames and directionIndex 2: 3 * 2 + offset gives frame 6 or 9.
            int spriteFrame = framesPerGroup * frameGroups[directionIndex] + offset;
            if (frames.frameCount < 3) {
                // Sheets with 1 or 2 frames ignore direction and cycle through all frames, one
                // step per 3 ticks.
                spriteFrame = frame / 3 % frames.frameCount;
            }
            frames.drawFrame(spriteFrame, x, y, transforms[directionIndex], 3, g);
        }
    }

    // Maps an angle in degrees to one of 24 directions, 15 degrees apart.
    public final int getDirection(int angle) {
        int direction;
        // Angles of 15 or less, or above 345, fall into direction 12. For example, 100 gives (85 /
        // 15) + 1 = 6, so directionByAngle[6] = 6.
        if (angle > 15 && angle <= 345) {
            int step;
            if ((step = (angle - 15) / 15 + 1) > 24) {
                step = 24;
            }
            direction = directionByAngle[step];
        } else {
            direction = 12;
        }
        return direction;
    }

    public final void update() {
        frame += 1;
        x += vx;
        y += vy;
    }

    public Codec() {
        directionByAngle = new byte[] {
                12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1,
                0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13
        };
        frameGroups = new byte[] {
                0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2,
                0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2
        };
        transforms = new byte[] {
                2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1,
                0, 0, 0, 0, 0, 7, 6, 6, 6, 6, 6, 2
        };
    }
}
