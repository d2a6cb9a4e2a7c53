package nro;

import java.util.Vector;

import game.AppLog;
import game.GameScreen;
import game.Player;
import unnamed.GameCanvasView;
import unnamed.GeometryMath;
import unnamed.MathUtil;

/**
 * The message popups: a message from the server shows at once, or waits while another popup is
 * up (showMessage); createPopup makes a popup of a text. Its table of constants is the one the
 * popups share.
 */
public final class GameSession {
    private static int[] table;
    private static long lastStamp;
    private static long prevStamp;
    private static int gap;
    private static boolean enabled;
    // The message that waits, and whose it is; the last message popup and its scroll view.
    private static String pendingMessage;
    private static Entity pendingSource;
    public static Popup activePopup;
    public static ScrollView scrollView;
    // The popups' list, which createPopup adds to (Entity.drawnEntities).
    private static Vector children;

    static {
        initConstants();
        children = Entity.drawnEntities;
    }

    public static int[] table() {
        return table;
    }

    // Keeps the message and its source; shows the message at once when nothing is active.
    public static void showMessage(String s, Entity source) {
        pendingMessage = s;
        pendingSource = source;
        if (Popup.active == null) {
            // The pending fields are cleared only after display, so they hold the message while an
            // item is active.
            displayMessage(pendingMessage);
            pendingMessage = null;
            pendingSource = null;
        }
    }

    // The message shows from its source.
    private static void displayMessage(String s) {
        openMessagePopup(s, pendingSource);
    }

    // The message that waited: it shows once no popup does.
    public static void showPending() {
        if (Popup.active == null && pendingMessage != null) {
            showMessage(pendingMessage, pendingSource);
        }
    }

    // Opens a popup with the given text at the bottom centre of the screen, with a scroll view over its lines.
    public static void openMessagePopup(String text, Entity source) {
        String as[] = new String[table[3]];
        as[table[1]] = text;
        if (source.typeId != table[4] && UiState.instance.enabled) {
            // Hides the UI state (0 != 0 is false) unless the source kind is 5.
            UiState.instance.shown = table[1] != 0;
        }
        // 1 != 0, so this always sets open to true.
        DialogState.open = table[3] != 0;
        (activePopup = createPopup(as[table[1]], table[2], source)).margin = table[4];
        // Half the screen width minus half the popup width, then 1 more: on a 320-wide screen a
        // 100-wide popup gets x = 160 - 50 - 1 = 109.
        activePopup.x = MathUtil.screenWidth / table[5] - activePopup.width / table[5] - table[3];
        // Places the popup's bottom edge 20 pixels above the screen bottom.
        activePopup.y = MathUtil.screenHeight - table[6] - activePopup.height;
        activePopup.textScroll = table[1];
        activePopup.messages = as;
        scrollView = new ScrollView();
        activePopup.scroll = scrollView;
        activePopup.owner = scrollView;
        // OK closes it.
        scrollView.centerView = activePopup.view = new GameCanvasView(Text.ok, activePopup, table[30], null);
        int length = activePopup.lines.length;
        // The scroll view uses one row per popup line, a row height of 12, and is 2 wider and 25
        // shorter than the popup.
        scrollView.configure(length,
                table[7],
                activePopup.x,
                activePopup.y - activePopup.margin + table[7],
                activePopup.width + table[5],
                activePopup.height - table[8]);
        MathUtil.refresh();
    }

   /**
    * Builds a layout, registers it as the active one and as a child, and returns it; returns null
    * while the current UI state is blocked.
    */
   public static Popup createPopup(String text, int timer, Entity source) {
      if (UiState.instance.blocked) {
         return null;
      } else {
         AppLog.log("29312A47382A22");
         GeometryMath.doNothing();
         if (Player.local().focusedNpc != null) {
            AppLog.log("491B1B0B04");
         } else {
            AppLog.log("0600020B");
         }

         GeometryMath.doNothing();
         gap = table[9];
         Popup layout = new Popup();
         layout.width = MathUtil.screenWidth
            - table[10]
            - (MathUtil.instance.panelShown ? MathUtil.instance.panelWidth : table[1]);
         // Caps the width at table[11].
         if (layout.width > table[11]) {
            layout.width = table[11];
         }

         // Text shorter than table[9] characters overrides the capped value with table[12].
         if (text.length() < table[9]) {
            layout.width = table[12];
         }

         // Applied last, so when screenWidth equals table[13] this value wins over both earlier
         // adjustments.
         if (MathUtil.screenWidth == table[13]) {
            layout.width = table[13];
         }

         layout.lines = GameFont.normal.splitToLines(text, layout.width - table[9]);
         layout.timer = timer;
         layout.source = source;
         Popup.active = layout;
         // One row of table[7] a line, capped at the screen height less table[15].
         layout.height = table[14] - layout.topOffset + layout.lines.length * table[7] + table[9];
         if (layout.height > MathUtil.screenHeight - table[15]) {
            layout.height = MathUtil.screenHeight - table[15];
         }

         children.addElement(layout);
         enabled = table[1] != 0;
         if (source != null && source.typeId == table[4]) {
            enabled = table[3] != 0;
            GameScreen.infoPanel.addInfo("", table[3]);
         }

         // Both stamps start equal at creation time.
         prevStamp = lastStamp = Clock.now();
         return layout;
      }
   }

    private static void initConstants() {
        table = new int[34];
        table[0] = 100;
        // Any value ANDed with its own complement is 0, so slot 1 is 0 and serves as the index and
        // the false value below.
        table[1] = 0x25 & (0x25 ^ 0xffffffff);
        table[2] = 100000;
        table[3] = 1;
        table[4] = 5;
        table[5] = 2;
        table[6] = 20;
        table[7] = 12;
        table[8] = 25;
        table[9] = 10;
        table[10] = 30;
        table[11] = 320;
        table[12] = 64;
        table[13] = 128;
        table[14] = 15;
        table[15] = 80;
        table[16] = 5820;
        table[17] = 70;
        table[18] = 0xffffffff & 0xffffff;
        table[19] = 14;
        table[20] = 16;
        table[21] = 17;
        table[22] = 0xffffffff;
        table[23] = 6;
        table[24] = 3;
        table[25] = 4;
        table[26] = 8;
        table[27] = 13;
        table[28] = 10000;
        table[29] = 1000;
        table[30] = 1001;
        table[31] = 8000;
        table[32] = 10000000;
        table[33] = 7;
    }
}
