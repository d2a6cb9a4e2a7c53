package nro;

import unnamed.MathUtil;
import unnamed.GameCanvasView;

public final class GameScene extends BaseScene implements SceneHandler {
   private boolean flipped;
   private static int[] indices;
   private GameCanvasView bufferA;
   private GameCanvasView bufferB;
   private GameCanvasView bufferC;
   private GameCanvasView bufferD;

   @Override
   public final void handleInput(int keyCode) {
      // the focused tab gets the key first
      if (firstTab.focused) {
         firstTab.keyPress(keyCode);
      } else if (secondTab.focused) {
         secondTab.keyPress(keyCode);
      }

      super.handleInput(keyCode);
   }

   @Override
   public final void updateFrame() {
      // On touch devices centerView is left as it was and is not tied to focus.
      if (!MathUtil.isTouch) {
         if (firstTab.focused) {
            centerView = firstTab.view;
         } else {
            centerView = secondTab.view;
         }
      }

      // two keys step the selection between the tabs
      if (MathUtil.keyPressed[indices[4]]) {
         selectedIndex -= indices[0];
         // A step below zero goes to indices[0] rather than staying at zero.
         if (selectedIndex < 0) {
            selectedIndex = indices[0];
         }
      } else if (MathUtil.keyPressed[indices[24]]) {
         selectedIndex += indices[0];
         // The upper end is clamped, so repeated presses stay at indices[0].
         if (selectedIndex > indices[0]) {
            selectedIndex = indices[0];
         }
      }

      // Keys are cleared as soon as a step key is seen, so super.updateFrame below never sees that
      // press.
      if (MathUtil.keyPressed[indices[4]] || MathUtil.keyPressed[indices[24]]) {
         MathUtil.clearKeys();
         // The two ends of the selection range each focus one tab; any other value leaves both
         // tabs unfocused.
         if (selectedIndex == indices[0]) {
            firstTab.focused = indices[1] != 0;
            secondTab.focused = indices[0] != 0;
         } else if (selectedIndex == 0) {
            firstTab.focused = indices[0] != 0;
            secondTab.focused = indices[1] != 0;
         } else {
            firstTab.focused = indices[1] != 0;
            secondTab.focused = indices[1] != 0;
         }
      }

      if (MathUtil.isTouch) {
         if (this.flipped) {
            leftView = this.bufferB;
            rightView = this.bufferD;
         } else {
            leftView = this.bufferA;
            rightView = this.bufferC;
         }
      } else if (this.flipped) {
         leftView = this.bufferB;
         rightView = this.bufferD;
      } else {
         leftView = this.bufferA;
         rightView = this.bufferC;
      }

      // a tap on a tab selects it
      if (MathUtil.pointerReleased) {
         // The first tab is tested first, so where the rectangles overlap it wins.
         if (MathUtil.isPointerInRect(firstTab.x, firstTab.y, firstTab.width, firstTab.height)) {
            selectedIndex = indices[1];
         } else if (MathUtil.isPointerInRect(secondTab.x, secondTab.y, secondTab.width, secondTab.height)) {
            selectedIndex = indices[0];
         }
      }

      super.updateFrame();
      // Cleared after super.updateFrame so the base class still sees this frame's keys.
      MathUtil.clearKeys();
   }
}
