package nro;

import unnamed.GeometryMath;
import unnamed.MathUtil;

public final class PageLayout extends BasePanel implements Sizable {
   private static long lastStamp;
   private static long prevStamp;
   private static int gap;
   private static int[] table;
   public String[] pages;
   private static boolean enabled;

   /**
    * Builds a layout, registers it as the active one and as a child, and returns it; returns null
    * while the current UI state is blocked.
    */
   public static PageLayout build(String text, int type, Host host) {
      if (UiState.current.blocked) {
         return null;
      } else {
         AppLog.log("29312A47382A22");
         GeometryMath.doNothing();
         if (Screens.state().items != null) {
            AppLog.log("491B1B0B04");
         } else {
            AppLog.log("0600020B");
         }

         GeometryMath.doNothing();
         gap = table[9];
         PageLayout layout = new PageLayout();
         layout.pageIndex = MathUtil.LEVEL
            - table[10]
            - (MathUtil.Limits.FLAG ? MathUtil.Limits.ONE : table[1]);
         // Caps the computed page index at table[11].
         if (layout.pageIndex > table[11]) {
            layout.pageIndex = table[11];
         }

         // Text shorter than table[9] characters overrides the capped value with table[12].
         if (text.length() < table[9]) {
            layout.pageIndex = table[12];
         }

         // Applied last, so when LEVEL equals table[13] this value wins over both earlier
         // adjustments.
         if (MathUtil.LEVEL == table[13]) {
            layout.pageIndex = table[13];
         }

         layout.pages = Templates.standard.format(text, layout.pageIndex - table[9]);
         layout.type = type;
         layout.host = host;
         Screens.activeLayout = layout;
         // lineOffset grows by table[7] per formatted page, then is capped at MAX - table[15].
         layout.lineOffset = table[14] - layout.indent + layout.pages.length * table[7] + table[9];
         if (layout.lineOffset > MathUtil.MAX - table[15]) {
            layout.lineOffset = MathUtil.MAX - table[15];
         }

         children.addElement(layout);
         enabled = table[1] != 0;
         if (host != null && host.mode == table[4]) {
            enabled = table[3] != 0;
            Ids.tags.append("", table[3]);
         }

         // Both stamps start equal at creation time.
         prevStamp = lastStamp = Clock.now();
         return layout;
      }
   }
}
