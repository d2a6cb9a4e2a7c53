/*
 * Polls the score and, once it reaches BackgroundLoader.THRESHOLD, calls refresh on the midlet and
 * starts a one-second cooldown, during which later ticks return early.
 */
package timer;

import unnamed.GameData;
import game.GameMidlet;

import unnamed.BackgroundLoader;

public final class TimedTrigger
{
  private static boolean cooldownActive;

  private static int cooldownMillis;
  public static boolean enabled;

  private static long lastTriggerTime;
  // [0] = true flag, [1] = false flag, [2] = cooldown length in milliseconds
  private static int[] constants;

  private static void initConstants()
  {
    constants = new int[3];
    constants[0] = 1;
    constants[1] = 0;
    constants[2] = 1000;
  }

  static
  {
    initConstants();
  }

  public static void tick()
  {
    try
    {
      if (!enabled)
      {
        return;
      }

      int expired = 0;
      // The cooldown expires once it is active and at least cooldownMillis have passed. For
      // example, a trigger at 5000 ms expires from 6000 ms.
      if (cooldownActive && System.currentTimeMillis() - lastTriggerTime >= cooldownMillis)
      {
        expired = constants[0];
      }
      else
      {
        expired = constants[1];
      }

      if (expired != 0)
      {
        cooldownActive = constants[1] != 0;
      }

      if (cooldownActive)
      {
        return;
      }

      if (GameData.getStats().score >= BackgroundLoader.THRESHOLD)
      {
        GameMidlet.instance.refresh();
        // Starting the cooldown after refresh makes ticks within the next 1000 ms return early.
        cooldownActive = constants[0] != 0;
        lastTriggerTime = System.currentTimeMillis();
        cooldownMillis = constants[2];
      }
    }
    catch (Exception e)
    {
    }
  }
}
