package nro;
import unnamed.GeometryMath;

public final class PartFlags
   extends Entity
{

   private static int[] flags;
   private int mode;

   public final boolean isReady() {
      // Outside the camera's horizontal span
      if (x
            < Camera.x)
         return flags[3] != 0;
      if (x
            > Camera.x
               + Camera.width) {
         return flags[3] != 0;
      }
      // Outside the camera's vertical span
      if (y
               < Camera.y) {
         return flags[3] != 0;
      }
      // The lower bound is widened by flags[36] beyond the camera height, so entities slightly
      // below the view still count as inside.
      if (y
               > Camera.y
               + Camera.height
               + flags[36]) {
         return flags[3] != 0;
      }
      // Inside the view, a nonzero status picks flags[2]; every other path returns flags[3].
      if (status != 0) {
         return flags[2] != 0;
      }
      return flags[3] != 0;
   }

   public final void resetFlags() {
      if (resetPending != 0) {
         resetPending = flags[3];
      }
   }

   public final void applyState(Entity other) {
      target = null;
      frame = flags[3];
      timer = flags[3];
      status = flags[5];
      mode = flags[3];
      // The face direction comes from flags[2] when the other entity lies to the right, else
      // flags[42]; equal x counts as left.
      direction = other.x
            > x
               ? flags[2]
               : flags[42];
      // Only the other entity's x and y are read; left and right hold its coordinates, not edges.
      int left = other.x;
      int right = other.y;
      // Only close enough on both axes does the position get offset towards the other entity
      if (GeometryMath
         .abs(
                                                                                                     left - x
                                                                                                  ) < rangeX << flags[2] 
               && GeometryMath
                     .abs(
                                                 right - y
                                             ) < rangeY << flags[2]
         ) {
         // mode becomes a target x one rangeX short of the other entity, on whichever side this
         // entity already stands.
         if (x < left) {
            mode = left
                     - rangeX;
         } else {
            mode = left
                     + rangeX;
         }

         actionState =
                                                                                                                                                                             flags[3];
      } else {
         actionState =
                                                                                                                                                                             flags[2];
      }
   }
}
