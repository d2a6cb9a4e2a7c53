package nro;

import java.util.Random;
import java.util.Vector;

import unnamed.GeometryMath;

/**
 * Fireworks that the server starts at a place (map pixels): a rocket rises (rising while in
 * flight), then bursts into a StarField of sparks somewhere above the place; a new rocket goes up
 * until the bursts the server asked for are spent, and the fireworks end when the last sparks
 * have fallen away. The in-game screen calls update, which also paints, while they are active.
 */
public final class Fireworks {
    private static int rocketY;
    private static int frameDelay;
    private static int maxSteps;
    private static boolean rising;
    private static int launchAngle;
    private static long startMillis;
    private static long deadlineMillis;
    private static int[] gridX;
    private static int[] gridY;
    private static int rocketX;
    private static int gravity;
    private static Vector bodies;
    private static int[] config;
    private static Random random;
    // The place the bursts go up above, the bursts still to come, and whether they show.
    public static int placeX;
    public static int placeY;
    private static int bursts;
    public static boolean active;

    static {
        initParams();
        random = new Random();
        bodies = new Vector();
        gridX = new int[config[10]];
        gridY = new int[config[10]];
        // Starts with no rocket in flight, so the first update after start picks a launch.
        rising = config[2] != 0;
        startMillis = 0;
        // The rocket's step counter advances at most once every 150 ms.
        deadlineMillis = 150;
    }

    private static void initParams() {
        // config[2] is 0 and also stands for false, while config[1] is 1 and stands for true.
        // Indices 11, 13 and 15 (-5, -7, -6) select the angles at 12, 14 and 16 (80, 60, 120).
        config = new int[18];
        config[0] = 2;
        config[1] = 1;
        // x & ~x, always 0
        config[2] = 0x3b & (0x3b ^ -1);
        config[3] = 32;
        config[4] = 50;
        config[5] = 100;
        config[6] = 5;
        config[7] = 72;
        config[8] = 0xff0000;
        config[9] = -200;
        config[10] = 3;
        config[11] = -5;
        config[12] = 80;
        config[13] = -7;
        config[14] = 60;
        config[15] = -6;
        config[16] = 120;
        config[17] = 16;
    }

    public static void update(GameGraphics body){
        int _dx;
        if (rising){
            // shift the stored trail positions by one slot
            gridX[config[0]] = gridX[config[1]];
            gridY[config[0]] = gridY[config[1]];
            gridX[config[1]] = gridX[config[2]];
            gridY[config[1]] = gridY[config[2]];
            gridX[config[2]] = rocketY;
            gridY[config[2]] = rocketX;

            // The angle in launchAngle is in degrees, so that is converted to radians; rocketX holds the
            // horizontal position and rocketY the vertical one.
            rocketX = (int)(Math.cos(launchAngle*Math.PI/180.0)*gravity*frameDelay) + maxSteps;
            // The gravity term is multiplied by zero, so the vertical position grows linearly with
            // frameDelay, for example 16*sin(80°)*10 ≈ 157.
            rocketY = (int)(gravity*Math.sin(launchAngle*Math.PI/180.0)*frameDelay - 0.0f*frameDelay*frameDelay/2.0f);
            // frameDelay advances at most once per deadlineMillis (150 ms), independent of how
            // often update runs.
            if (System.currentTimeMillis() - startMillis >= deadlineMillis) {
                frameDelay += config[1];
                startMillis = System.currentTimeMillis();
            }
        }
        // Once more than config[3] (32) steps have passed, the launch ends and a single new
        // StarField replaces every existing one.
        if ( frameDelay > config[3] && rising == true){
            rising =config[2]!=0;
            bodies.removeAllElements();
            // The burst point is picked between placeX-50 and placeX+50, and between placeY-100
            // and placeY.
            bodies.addElement(new StarField(GeometryMath.random(placeX - config[4], placeX + config[4]), GeometryMath.random(placeY - config[5], placeY)));
            bursts--;
        }
        body.setColor(config[2]);
        body.fillRect(config[2],config[2],config[2],config[2]);
        body.setColor(config[8]);
        for (int i=config[2]; i<bodies.size(); i++){
            StarField burst = (StarField)bodies.elementAt(i);
            for (int j=config[2]; j<burst.particles.size(); j++){
                Particle it2 = (Particle)burst.particles.elementAt(j);
                // A spark is dropped once its y has fallen below -200.
                if (it2.y < config[9]) {
                    // Removing at j shifts the next particle into slot j, which the loop then
                    // skips; the removed particle is still drawn this pass.
                    burst.particles.removeElementAt(j);
                }
                Particle.draw(body, it2.baseX - it2.x, it2.baseY - it2.y, it2.color);
                // Only config[0] (2) trail slots are drawn, which matches the two slots shifted
                // below.
                for(int k=config[2]; k<config[0]; k++) {
                    Particle.draw(body, it2.baseX - it2.trailX[k], it2.baseY - it2.trailY[k], it2.color);
                }
                if (it2.ready){
                    // Each spark advances on its own interval, independent of update's call rate.
                    if (System.currentTimeMillis() - it2.lastTick >= it2.tickInterval){
                        it2.counter += config[1];

                        it2.lastTick = System.currentTimeMillis();
                        it2.trailX[config[1]] = it2.trailX[config[2]];
                        it2.trailY[config[1]] = it2.trailY[config[2]];
                        it2.trailX[config[2]] = it2.x;
                        it2.trailY[config[2]] = it2.y;
                        // The position is recomputed from the start point on every tick, so
                        // rounding does not build up.
                        it2.x = (int)(Math.cos(it2.angle*Math.PI/180.0)*it2.radius*it2.counter) + it2.startX;
                        it2.y = (int)(it2.radius*Math.sin(it2.angle*Math.PI/180.0)*it2.counter - it2.gravity*it2.counter*it2.counter/2.0f) + it2.startY;
                    }
                }
            }
        }
        // After the last burst no rocket goes up; the fireworks end once its sparks are gone.
        if (bursts <= 0 && !rising) {
            // Only the first StarField is checked. start empties bodies and each burst replaces
            // the one before, so at most one exists.
            active = bodies.size() > 0 && ((StarField) bodies.elementAt(0)).particles.size() > 0;
            return;
        }
        // A new launch is picked only when no launch is running; each branch sets rising, so at
        // most one of them fires.
        if (rising != true){
            // pick one of three launch angles at random
            if (( _dx = -(Math.abs(random.nextInt()%config[10]) + config[6]) ) == config[11] && rising != true){
                maxSteps = config[2];
                launchAngle = config[12];
                rising = config[1] != 0;
                reset();
                return;
            }
            if (_dx == config[13] && rising != true) {
                launchAngle = config[14];
                maxSteps = config[2];
                rising = config[1] != 0;
                reset();
                return;
            }
            if (_dx == config[15] && rising != true) {
                launchAngle = config[16];
                maxSteps = config[2];
                rising = config[1] != 0;
                reset();
            }
        }
    }

    // Starts the fireworks at the place: count rockets, one after the other.
    public static void start(int x, int y, int count) {
        placeX = x;
        placeY = y;
        bursts = count;
        bodies.removeAllElements();
        rising = config[2] != 0;
        // A count of 0 or less leaves the fireworks inactive.
        active = count > 0;
    }

    /**
     * This clears all config[10] (3) trail slots to the start point, so no old trail is drawn
     * after a relaunch.
     */
    private static void reset() {
        // gravity (16) scales the rocket's whole path in update, not only its drop.
        gravity = config[17];
        frameDelay = config[2];
        for (int i=config[2]; i<config[10]; i++){
            gridX[i] = config[2];
            // With maxSteps set to 0 first, every trail slot starts at 0.
            gridY[i] = maxSteps;
        }
        rising =  config[1]!= 0;
    } 
}
