package nro;

import unnamed.GameCanvasView;
import unnamed.MathUtil;

/**
 * The base dialog: tracks key presses for three commands (tertiary, secondary and primary are
 * left, center and right), stores the press state in the canvas and fires a command once it has
 * been activated.
 */
public abstract class Dialog {
  /**
   * Filled once by init. It holds key-array slots 8, 2, 13, 12 and 5, plus the values 0, 1 and -1.
   */
  private static int[] keys;
  public GameCanvasView primary, secondary, tertiary;

  public void paint(GameGraphics popup) {
    // Drops whatever translation the caller left, so the soft keys draw in screen coordinates.
    popup.translate(-popup.getTranslateX(),
        -popup.getTranslateY());
    popup.setClip(keys[0],
        keys[0],
        MathUtil.width,
        MathUtil.height);
    SpriteDrawer.drawSoftKeys(popup,
        tertiary,
        secondary,
        primary);
  }

  /**
   * Two codes map to each slot, so either key of a pair drives the same action.
   */
  public void handleKey(int i) {
    switch (i) {
      case -39:
      case -2:
        // keys[2] is 1, so each handled key sets both arrays to true at index 8 here, 2, 13, 12 or
        // 5 below.
        MathUtil.keyHeld[keys[1]] = keys[2] != 0;
        MathUtil.keyPressed[keys[1]] = keys[2] != 0;
        return;
      case -38:
      case -1:
        MathUtil.keyHeld[keys[3]] = keys[2] != 0;
        MathUtil.keyPressed[keys[3]] = keys[2] != 0;
        return;
      // Key -27 is accepted but changes no state.
      case -27:
        return;
      case -22:
      case -7:
        MathUtil.keyHeld[keys[4]] = keys[2] != 0;
        MathUtil.keyPressed[keys[4]] = keys[2] != 0;
        return;
      case -21:
      case -6:
        MathUtil.keyHeld[keys[5]] = keys[2] != 0;
        MathUtil.keyPressed[keys[5]] = keys[2] != 0;
        return;
      case -5:
      case 10:
        MathUtil.keyHeld[keys[6]] = keys[2] != 0;
        MathUtil.keyPressed[keys[6]] = keys[2] != 0;
        return;
    }
  }

  public void updateState() {
    if (secondary != null)
      if (MathUtil.keyPressed[keys[6]]
          || InputController.isSoftKeyTapped(secondary)) {
        // Clears the press flag set by key 10 or -5 (index 5) so the secondary button fires once
        // per press.
        MathUtil.keyPressed[keys[6]] = keys[0] != 0;
        MathUtil.pointerClicked = keys[0] != 0;
        // keys[7] is -1; it is written both before and after the dispatch.
        InputController.pressedSlot = keys[7];
        MathUtil.pointerReleased = keys[0] != 0;
        if (secondary != null)
          secondary.dispatchEvent();
        InputController.pressedSlot = keys[7];
      }
    if (tertiary != null)
      if (MathUtil.keyPressed[keys[5]]
          || InputController.isSoftKeyTapped(tertiary)) {
        // Index 12 belongs to keys -21 and -6, which drive the tertiary button.
        MathUtil.keyPressed[keys[5]] = keys[0] != 0;
        MathUtil.pointerClicked = keys[0] != 0;
        InputController.pressedSlot = keys[7];
        MathUtil.pointerReleased = keys[0] != 0;
        if (tertiary != null)
          tertiary.dispatchEvent();
        InputController.pressedSlot = keys[7];
      }
    // The checks run secondary, tertiary, then primary, and several buttons can fire in one call
    // when their keys are all pressed.
    if (primary != null)
      if (MathUtil.keyPressed[keys[4]]
          || InputController.isSoftKeyTapped(primary)) {
        // Index 13 belongs to keys -22 and -7, which drive the primary button.
        MathUtil.keyPressed[keys[4]] = keys[0] != 0;
        MathUtil.pointerClicked = keys[0] != 0;
        MathUtil.pointerReleased = keys[0] != 0;
        InputController.pressedSlot = keys[7];
        if (primary != null)
          primary.dispatchEvent();
        InputController.pressedSlot = keys[7];
      }
    // Runs on every call, even when no button fired.
    MathUtil.clearKeyHold();
    MathUtil.clearKeyPressed();
  }

  static {
    init();
  }

  // Key indices and state values used above.
  private static void init() {
    keys = new int[8];

    // Evaluates to 0, so every "keys[0] != 0" in this class is false and clears a flag.
    keys[0] = (0x0 | 0x5f) ^ (0 | 0x5f);
    // The slots are: 8 for keys -2 and -39, 2 for -1 and -38, 13 for primary, 12 for tertiary, and
    // 5 for secondary. keys[2] is 1, meaning true.
    keys[1] = 0x7 + 1;
    keys[2] = ((0x1) ^ (0)) + 0 * 0;
    keys[3] = 0x00000002;
    keys[4] = 0x00000005 + 0x5 + 0x00000003;
    keys[5] = 0xc;
    keys[6] = 0x00005;
    keys[7] = -1;
  }
}
