package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import nro.FrameLoopCanvas;
import nro.LoadingScreen;
import unnamed.StringDecoder;
import unnamed.MathUtil;
import unnamed.RemoteConfig;

public class GameMidlet extends MIDlet {
  public static String appTitle;
  public static String appVersion;
  public static boolean sdkReady;
  public static int screenWidth;
  public static int screenHeight;
  public static GameMidlet instance;
  public static int frameCount;
  // The chosen server (the splash sets them from the server list) and what it says of itself.
  public static String address;
  public static int port;
  public static String serverName;
  public static int serverVersion;
  public static boolean debugMode;
  private static int[] settings;
  private static boolean running;
  static 
  {
    // Must run first, because the assignments below read from settings and it is still null until
    // this call.
    initSettings();
    appVersion = StringDecoder.decode("59445C495A544141514140555B");
    screenWidth = settings[2];
    frameCount = settings[3];
  }

  protected void destroyApp(boolean paramBoolean)
  {
  }

  protected void pauseApp()
  {
  }

  public void startApp()
  {
    // startApp is called again after each resume, so this guard keeps the thread and tracker from
    // being created twice.
    if (!running)
    {
      MathUtil mathUtil = new MathUtil();
      // The startup notice's config; the canvas shows the notice on its first frame.
      RemoteConfig.load();
      new LoadingScreen().start();
      FrameLoopCanvas.showStartScreen(this);
      new Thread(mathUtil).start();
      Engine.getInstance().display = Display.getDisplay(this);
      Engine.getActive().display = Display.getDisplay(this);
      // settings[0] is 0, so sound starts off.
      Engine.getActive().soundOn = (settings[0] != 0);
      Tracker.init();
      Tracker.load();
      MathUtil.tracker = new Tracker();
      Options.setMidlet(instance);
      // Because settings[1] is 1, setup runs only on the first start.
      running = (settings[1] != 0);
    }
  }

  public GameMidlet()
  {
    // startApp passes this to Options.
    instance = this;
  }

  public final void exitGame()
  {
    Options.musicOn = (settings[0] != 0);
    System.gc();
    notifyDestroyed();
  }

  // Shows the game canvas again, over a form or the phone's text box, and repaints it
  // (timer.TimedTrigger).
  public final void refresh()
  {
    FrameLoopCanvas.showStartScreen(this);
    MathUtil.refresh();
  }

  // Fills the constant table read by the static initializer and startApp
  private static void initSettings()
  {
    settings = new int[4];
    settings[0] = 0;
    settings[1] = 1;
    settings[2] = 14445;
    settings[3] = 237;
  }
}
