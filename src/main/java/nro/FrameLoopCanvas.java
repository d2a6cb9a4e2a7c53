/*
 * Base canvas that runs a fixed-rate frame loop and divides pointer coordinates by a shared static
 * scale. A subclass supplies update and the pointer handlers. run() calls update, repaints and
 * waits for the paint, ticks Engine.instance, then sleeps out the rest of BackgroundLoader.delay
 * milliseconds. The static initializer fills settings before any constructor or method reads it.
 */
package nro;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import game.Engine;
import game.GameMidlet;
import unnamed.BackgroundLoader;
import unnamed.MathUtil;

public abstract class FrameLoopCanvas extends Canvas implements Runnable {
    public static boolean running;
    public static int scale;

    public FrameLoopCanvas(){
        int width;
        int height;
        int area;
        // Full-screen mode is on when settings[0] is nonzero, and initSettings sets it to 1.
        this.setFullScreenMode(settings[0]!=0);
        width=super.getWidth();
        height=super.getHeight();
        area=width*height;
        if (area<settings[1]&&area<settings[2]){
            int minArea=settings[3];
        }
        // Scale becomes settings[0], which is 1; every pointer method divides by it, so it must
        // not be zero.
        scale=settings[0];
    }
    protected abstract void update();

    public final int getScaledWidth() {
        // With scale 1 and width 240 this gives 240/1 + settings[4] (0) = 240; a nonzero remainder
        // would add settings[0] instead.
        return super.getWidth()/scale+(super.getWidth()%scale==0?settings[4]:settings[0]);
    }

    public final int getScaledHeight() {
        return super.getHeight()/scale+(super.getHeight()%scale==0?settings[4]:settings[0]);
    }

    public int getWidth() {
        return super.getWidth();
    }

    public int getHeight() {
        return super.getHeight();
    }

    protected abstract void onPointerReleased(int x, int y);
    protected abstract void onPointerPressed(int x,int y);
    /**
     * Subclass handlers get coordinates already divided by scale.
     */
    protected final void pointerPressed(int x, int y) {
        this.onPointerPressed(x/scale, y/scale);
    }

    protected final void pointerReleased(int x, int y) {
        this.onPointerReleased(x/scale, y/scale);
    }

    protected abstract void onPointerDragged(int x,int y);
    protected final void pointerDragged(int x, int y) {
        this.onPointerDragged(x/scale, y/scale);
    }

    public static void showStartScreen(GameMidlet midlet){
        Display.getDisplay(midlet).setCurrent(MathUtil.instance);
    }
    public void run() {
        try {
            Thread.sleep(100);
        } catch (Exception ignored) {}
        // Clearing the static running flag elsewhere ends the loop after the current frame.
        running=(settings[0]!=0);
        while (running) {
            long start=System.currentTimeMillis();
            update();
            repaint();
            serviceRepaints();
            Engine.instance.tick();
            long updateTime=System.currentTimeMillis()-start;
            try {
                // sleep away the rest of the frame time
                if (updateTime<BackgroundLoader.delay) {
                    long sleepStart,sleepEnd;
                    // With delay 50 and update 20, each pass sleeps 30 ms and repeats only if that
                    // sleep measured shorter.
                    do{
                        sleepStart=System.currentTimeMillis();
                        Thread.sleep(BackgroundLoader.delay-updateTime);
                        sleepEnd=System.currentTimeMillis();
                    }while(sleepEnd-sleepStart<BackgroundLoader.delay-updateTime);
                }
                else
                {
                    // An overrunning frame still yields one millisecond to other threads.
                    Thread.sleep(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Index 0 is the scale and full-screen flag, 4 is added on exact division, and 1 to 3 hold
     * pixel-area values.
     */
    private static int[] settings;
    private static void initSettings(){
        settings=new int[5];
        settings[0]=1;
        settings[1]=1920*1080;
        settings[2]=640*1080;
        settings[3]=320*480;
        settings[4]=0;
    }
    static{
        initSettings();
    }
}
