package nro;

/**
 * A spark of a fireworks burst (nro.StarField): from the burst's centre (baseX, baseY) it flies
 * out at its angle (degrees) and speed (radius) and falls under its gravity, one step (counter)
 * every tickInterval ms while ready; it is drawn at (baseX - x, baseY - y), its last two places
 * (trailX, trailY) behind it.
 */
public final class Particle {
    public int baseX;
    public int baseY;
    public int x;
    public int y;
    public int startX;
    public int startY;
    /**
     * The trail holds the two places before the current one.
     */
    public int[] trailX = new int[2];
    public int[] trailY = new int[2];
    public int angle;
    public int radius;
    public int gravity = 1;
    public int counter;
    public int color;
    public boolean ready = true;
    public long lastTick;
    /**
     * At 50 ms per step, a ready particle takes 20 steps a second.
     */
    public long tickInterval = 50;

    public Particle(int baseX, int baseY, int radius, int angle, int color) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.radius = radius;
        this.angle = angle;
        this.color = color;
    }

    public static void draw(GameGraphics g, int x, int y, int color) {
        // This is a 2 by 2 square covering x - 1 to x and y - 1 to y.
        g.fillRectWithColor(x - 1, y - 1, 2, 2, color);
    }
}
