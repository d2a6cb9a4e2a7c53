/*
 * Builds a ring of 72 particles around a centre point, each with a random speed, a random colour
 * from an eight-entry palette and an angle stepped around the circle. A static table, filled once
 * at class load, supplies the palette size, the index and colour pairs, the particle count and the
 * angle step that the constructor reads.
 */
package nro;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class StarField {

    private Random  random;
    private int[] palette;
    Vector          particles;

    // table of palette indices, colours, counts and spacing used by the constructor
    private static int[] config;

    /**
     * Slot 0 holds the palette size. Slots 1 to 15 hold a palette index followed by its colour.
     * Slot 17 holds the particle count, 72.
     */
    private static void fillConfig() {
        config = new int[0x12];

        config[0x00] = 8;

        config[0x01] = 0x00;
        config[0x02] = 0xFF0000;
        config[0x03] = 0x01;
        config[0x04] = 0xFFFF00;
        config[0x05] = 0x02;
        config[0x06] = 0x00FF00;
        config[0x07] = 0x03;
        config[0x08] = 0xFFFFFF;
        config[0x09] = 0x04;
        config[0x0A] = 0x0000FF;
        config[0x0B] = 0x05;
        config[0x0C] = 0xFFFF;
        config[0x0D] = 0x06;
        config[0x0E] = 0xF0F0F0;
        config[0x0F] = 0x07;
        config[0x10] = 0xC0C0C0;
        config[0x11] = 0x48;

    }

    
    public static InputStream resourceStream(String cname) {
        return "".getClass().getResourceAsStream(cname);
    }

    static {
        fillConfig();
    }


    public StarField(int centerX, final int centerY) {
        this.random = new Random();
        particles = new Vector();
        int[] newpal = new int[config[0x00]];
        newpal[config[0x01]] = config[0x02];
        newpal[config[0x03]] = config[0x04];
        newpal[config[0x05]] = config[0x06];
        newpal[config[0x07]] = config[0x08];
        newpal[config[0x09]] = config[0x0A];
        newpal[config[0x0B]] = config[0x0C];
        newpal[config[0x0D]] = config[0x0E];
        newpal[config[0x0F]] = config[0x10];

        this.palette = newpal;

        for (int i = config[0x01]; i < config[0x11]; i++) {
            // The remainder lies in -7..7, so its absolute value plus 3 gives speeds from 3 to 10.
            int speed = Math.abs(random.nextInt() % config[0x00]) + config[0x07];
            // config[0x0B] is 5, so angle runs 0, 5, ..., 355.
            int angle = i * config[0x0B];
            int c = palette[Math.abs(random.nextInt() % palette.length)];
            particles.addElement(new Particle(centerX, centerY, speed, angle, c));
        }
    }

    /**
     * Leaves random, palette and particles null.
     */
    public StarField() {}
}
