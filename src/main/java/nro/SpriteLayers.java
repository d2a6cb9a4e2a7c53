package nro;

import javax.microedition.lcdui.Image;

public final class SpriteLayers {
   private static int[] numbers;
   private static Image leftImage;
   private static Image rightImage;
   private static Image bannerImage;
   private static boolean debugEnabled;

   public static void drawEntries(
      GameGraphics g
   ) {
      int index = numbers[0];

      while (index < entries.size()) {
         SpriteLayers entry = (SpriteLayers)entries.elementAt(index);
         switch (entry.type) {
            case 8:
               g.drawRegion(
                  bannerImage,
                  numbers[0],
                  numbers[0],
                  bannerImage.getWidth(),
                  bannerImage.getHeight(),
                  entry.transform,
                  entry.x,
                  entry.y,
                  numbers[5]
               );
               // The horizontal offset of the second layer depends on whether the sprite is mirrored
               if (entry.state != numbers[2] && entry.state != numbers[4]) {
                  // Any transform other than 0 counts as mirrored here and uses numbers[29]
                  // instead of numbers[16].
                  int offset = entry.transform == 0 ? numbers[16] : numbers[29];
                  g.drawRegion(
                     leftImage,
                     numbers[0],
                     entry.frame
                        * numbers[13],
                     numbers[30],
                     numbers[13],
                     entry.transform,
                     entry.x + offset,
                     entry.y
                        + numbers[31],
                     numbers[5]
                  );
               } else {
                  // Same rule as above for the second image: transform 0 takes numbers[32], every
                  // other transform takes numbers[20].
                  int offset = entry.transform == 0 ? numbers[32] : numbers[20];
                  // The frame row here comes from a left shift by numbers[5], while the other
                  // image multiplies by numbers[13], so the two sheets step frames differently.
                  g.drawRegion(
                     rightImage,
                     numbers[0],
                     entry.frame
                        << numbers[5],
                     numbers[23],
                     numbers[30],
                     entry.transform,
                     entry.x + offset,
                     entry.y
                        + numbers[7],
                     numbers[5]
                  );
               }
               break;
            case 13:
               // Debug drawing runs once for each type-13 entry while the flag is set.
               if (debugEnabled) {
                  drawDebug(g);
               }
         }

         index++;
      }
   }

   public static void resetCounter() {
      GameState.counter = numbers[0];
   }

   public static boolean hasMatch() {
      int index = numbers[0];

      while (index < entries.size()) {
         SpriteLayers entry = (SpriteLayers)entries.elementAt(index);
         // The scan stops at the first entry of type 0 or numbers[1]. The result is numbers[2] !=
         // 0, so its truth comes from the table. An empty list yields numbers[0] != 0.
         if (entry.type == 0 || entry.type == numbers[1]) {
            return numbers[2] != 0;
         }

         index++;
      }

      return numbers[0] != 0;
   }
}
