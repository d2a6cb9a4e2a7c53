package nro;

import unnamed.Button;
import unnamed.Config;

/**
 * Tracks key presses for three buttons, stores the press state in Config
 * and resets a button once it has been activated.
 */
public abstract class InputHandler {
  private static int[] keys;
  public Button primary, secondary, tertiary;

  public void applyTo(Popup popup) {
    popup.translate(-popup.getX(),
        -popup.getY());
    popup.add(keys[0],
        keys[0],
        Config.leftBound,
        Config.rightBound);
    ButtonLayout.update(popup,
        tertiary,
        secondary,
        primary);
  }

  public void handleKey(int i) {
    switch (i) {
      case -39:
      case -2:
        // keys[2] is 1, so each handled key sets both arrays to true at index 8 here, 2, 13, 12 or
        // 5 below.
        Config.enabled[keys[1]] = keys[2] != 0;
        Config.flags[keys[1]] = keys[2] != 0;
        return;
      case -38:
      case -1:
        Config.enabled[keys[3]] = keys[2] != 0;
        Config.flags[keys[3]] = keys[2] != 0;
        return;
      case -27:
        return;
      case -22:
      case -7:
        Config.enabled[keys[4]] = keys[2] != 0;
        Config.flags[keys[4]] = keys[2] != 0;
        return;
      case -21:
      case -6:
        Config.enabled[keys[5]] = keys[2] != 0;
        Config.flags[keys[5]] = keys[2] != 0;
        return;
      case -5:
      case 10:
        Config.enabled[keys[6]] = keys[2] != 0;
        Config.flags[keys[6]] = keys[2] != 0;
        return;
    }
  }

  public void updateState() {
    if (secondary != null)
      if (Config.flags[keys[6]]
          || Painter.draw(secondary)) {
        // Clears the press flag set by key 10 or -5 (index 5) so the secondary button fires once
        // per press.
        Config.flags[keys[6]] = keys[0] != 0;
        Config.pending = keys[0] != 0;
        // keys[7] is -1; it is written both before and after reset.
        Painter.xy = keys[7];
        Config.dirty = keys[0] != 0;
        if (secondary != null)
          secondary.reset();
        Painter.xy = keys[7];
      }
    if (tertiary != null)
      if (Config.flags[keys[5]]
          || Painter.draw(tertiary)) {
        // Index 12 belongs to keys -21 and -6, which drive the tertiary button.
        Config.flags[keys[5]] = keys[0] != 0;
        Config.pending = keys[0] != 0;
        Painter.xy = keys[7];
        Config.dirty = keys[0] != 0;
        if (tertiary != null)
          tertiary.reset();
        Painter.xy = keys[7];
      }
    if (primary != null)
      if (Config.flags[keys[4]]
          || Painter.draw(primary)) {
        // Index 13 belongs to keys -22 and -7, which drive the primary button.
        Config.flags[keys[4]] = keys[0] != 0;
        Config.pending = keys[0] != 0;
        Config.dirty = keys[0] != 0;
        Painter.xy = keys[7];
        if (primary != null)
          primary.reset();
        Painter.xy = keys[7];
      }
    // Runs on every call, even when no button fired.
    Config.sync();
    Config.commit();
  }

  static {
    init();
  }

  // Key indices and state values used above.
  private static void init() {
    keys = new int[8];

    // Evaluates to 0, so every "keys[0] != 0" in this class is false and clears a flag.
    keys[0] = (0x0 | 0x5f) ^ (0 | 0x5f);
    keys[1] = 0x7 + 1;
    keys[2] = ((0x1) ^ (0)) + 0 * 0;
    keys[3] = 0x00000002;
    keys[4] = 0x00000005 + 0x5 + 0x00000003;
    keys[5] = 0xc;
    keys[6] = 0x00005;
    keys[7] = -1;
  }
}
