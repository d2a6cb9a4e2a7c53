package nro;

import java.util.Vector;

/**
 * A flying effect from one point to a monster, drawn from a sprite sheet turned to the direction
 * of its flight (one of 24, 15 degrees apart). ChunkProcessor's casts start them; on arrival each
 * plays its type's effect on the monster and ends.
 */
public final class Codec {

    // The flying effects on their way; the in-game screen updates and paints them.
    public static Vector flying = new Vector();
    public Monster target;

    public int vy;
    public int range;
    public boolean isDone = false;
    private byte[] transforms;
    public int x;
    public SpriteSheet sprite;
    public int type;
    public int damage;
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
    public SpriteSheet altSprite;

    /**
     * Draws the current frame for directionIndex, which must be 0 to 23 to index the direction
     * tables; a null sprite draws nothing.
     */
    public final void paint(GameGraphics g, SpriteSheet frames) {
        if (frames != null) {
            int framesPerGroup;
            // Integer division gives 0 for fewer than 3 frames, so clamp to 1 so the modulo below
            // cannot divide by zero.
            if ((framesPerGroup = frames.rows / 3) <= 0) {
                framesPerGroup = 1;
            }
            int offset;
            if (frames.rows > 3) {
                // Steps through the group's frames, one every 3 ticks.
                offset = frame / 3 % framesPerGroup;
            } else {
                offset = frame % framesPerGroup;
            }
            // With 9 frames and directionIndex 2: 3 * 2 + offset gives frame 6, 7 or 8.
            int spriteFrame = framesPerGroup * frameGroups[directionIndex] + offset;
            if (frames.rows < 3) {
                // Sheets with 1 or 2 frames ignore direction and cycle through all frames, one
                // step per 3 ticks.
                spriteFrame = frame / 3 % frames.rows;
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

    /**
     * A flying effect from (x, y) to the monster (a cast of a skill): shown while visible, with the
     * server's amount for the monster (damage) and its kind; the type is its sheet and the effect it
     * plays on arrival.
     */
    public static void startAnimation(int x, int y, boolean visible, int damage, int kind, Monster target, int type) {
        Codec codec = new Codec();
        codec.x = x;
        codec.y = y;
        codec.isVisible = visible;
        codec.damage = damage;
        codec.kind = (byte) kind;
        codec.target = target;
        codec.type = type;
        codec.range = 12;
        SpriteSheet sheet = new SpriteSheet(type);
        codec.sprite = sheet.sheet == null ? null : sheet;
        codec.isActive = true;
        flying.addElement(codec);
    }

    // Heads for the middle of the monster at twelve pixels a frame; within its range it is done: its effect plays
    // there and it leaves.
    private void fly() {
        int dx = target.cx - x;
        int dy = target.cy - y;
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance <= range) {
            isDone = true;
            isActive = false;
            flying.removeElement(this);
            Effects.createEffect(type, target.cx, target.cy, 2);
            return;
        }
        vx = dx * 12 / distance;
        vy = dy * 12 / distance;
        directionIndex = getDirection(angle(dx, dy));
        update();
    }

    // The angle of (dx, dy) in degrees (0 right, 90 up), to the nearest of 24 directions.
    private static int angle(int dx, int dy) {
        int best = 0;
        double most = -2;
        for (int a = 0; a < 360; a += 15) {
            double r = Math.toRadians(a);
            double along = dx * Math.cos(r) - dy * Math.sin(r);
            if (along > most) {
                most = along;
                best = a;
            }
        }
        return best;
    }

    public static void updateAll() {
        synchronized (flying) {
            for (int i = flying.size() - 1; i >= 0; i--) {
                ((Codec) flying.elementAt(i)).fly();
            }
        }
    }

    public static void paintAll(GameGraphics g) {
        synchronized (flying) {
            for (int i = 0; i < flying.size(); i++) {
                Codec codec = (Codec) flying.elementAt(i);
                if (codec.isVisible) {
                    codec.paint(g, codec.sprite);
                }
            }
        }
    }
}
