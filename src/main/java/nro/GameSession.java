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
 * up (initSession); createPopup makes a popup of a text. Its table of constants is the one the
 * popups share.
 */
public final class GameSession {
    private static int[] CONSTS;
    private static int[] table;
    private static long lastStamp;
    private static long prevStamp;
    private static int gap;
    private static boolean enabled;
    // The message that waits, and whose it is; the last message popup and its scroll view.
    private static String pendingMessage;
    private static Entity pendingInfo;
    public static Popup activePopup;
    public static ScrollView scrollView;
    // The popups' list, which createPopup adds to (Entity.drawnEntities).
    private static Vector children;

    static {
        initConstants();
        table = CONSTS;
        children = Entity.drawnEntities;
    }

    public static int[] table() {
        return CONSTS;
    }

    // Keeps the message and its source; shows the message at once when nothing is active.
    public static void initSession(String s, Entity info) {
        pendingMessage = s;
        pendingInfo = info;
        if (Popup.active == null) {
            // The pending fields are cleared only after display, so they hold the message while an
            // item is active.
            displayMessage(pendingMessage);
            pendingMessage = null;
            pendingInfo = null;
        }
    }

    // The message shows from its source.
    private static void displayMessage(String s) {
        sendPacket(s, pendingInfo);
    }

    // The message that waited: it shows once no popup does.
    public static void showPending() {
        if (Popup.active == null && pendingMessage != null) {
            initSession(pendingMessage, pendingInfo);
        }
    }

    // Opens a popup with the given text at the bottom centre of the screen, with a scroll view over its lines.
    public static void sendPacket(String username, Entity info) {
        String as[] = new String[CONSTS[3]];
        as[CONSTS[1]] = username;
        String as1[] = as;
        if (info.typeId != CONSTS[4] && UiState.instance.enabled) {
            // Hides the UI state (0 != 0 is false) unless the info kind is 5.
            UiState.instance.shown = CONSTS[1] != 0;
        }
        // 1 != 0, so this always sets open to true.
        DialogState.open = CONSTS[3] != 0;
        (activePopup = createPopup(as1[CONSTS[1]], CONSTS[2], info)).margin = CONSTS[4];
        // Half the screen width minus half the popup width, then 1 more: on a 320-wide screen a
        // 100-wide popup gets x = 160 - 50 - 1 = 109.
        activePopup.x = MathUtil.screenWidth / CONSTS[5] - activePopup.width / CONSTS[5] - CONSTS[3];
        // Places the popup's bottom edge 20 pixels above the screen bottom.
        activePopup.y = MathUtil.screenHeight - CONSTS[6] - activePopup.height;
        activePopup.textScroll = CONSTS[1];
        activePopup.messages = as1;
        scrollView = new ScrollView();
        activePopup.scroll = scrollView;
        activePopup.owner = scrollView;
        // OK closes it.
        scrollView.centerView = activePopup.view = new GameCanvasView(Text.ok, activePopup, CONSTS[30], null);
        int length = activePopup.lines.length;
        // The scroll view uses one row per popup line, a row height of 12, and is 2 wider and 25
        // shorter than the popup.
        scrollView.configure(length,
                CONSTS[7],
                activePopup.x,
                activePopup.y - activePopup.margin + CONSTS[7],
                activePopup.width + CONSTS[5],
                activePopup.height - CONSTS[8]);
        MathUtil.refresh();
    }

   /**
    * Builds a layout, registers it as the active one and as a child, and returns it; returns null
    * while the current UI state is blocked.
    */
   public static Popup createPopup(String text, int type, Entity host) {
      if (UiState.current.blocked) {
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
         // Caps the computed page index at table[11].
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
         layout.timer = type;
         layout.source = host;
         Popup.active = layout;
         // lineOffset grows by table[7] per formatted page, then is capped at MAX - table[15].
         layout.height = table[14] - layout.topOffset + layout.lines.length * table[7] + table[9];
         if (layout.height > MathUtil.screenHeight - table[15]) {
            layout.height = MathUtil.screenHeight - table[15];
         }

         children.addElement(layout);
         enabled = table[1] != 0;
         if (host != null && host.typeId == table[4]) {
            enabled = table[3] != 0;
            GameScreen.infoPanel.addInfo("", table[3]);
         }

         // Both stamps start equal at creation time.
         prevStamp = lastStamp = Clock.now();
         return layout;
      }
   }

    private static void initConstants() {
        CONSTS = new int[34];
        CONSTS[0] = 100;
        // Any value ANDed with its own complement is 0, so slot 1 is 0 and serves as the index and
        // the false value below.
        CONSTS[1] = 0x25 & (0x25 ^ 0xffffffff);
        CONSTS[2] = 100000;
        CONSTS[3] = 1;
        CONSTS[4] = 5;
        CONSTS[5] = 2;
        CONSTS[6] = 20;
        CONSTS[7] = 12;
        CONSTS[8] = 25;
        CONSTS[9] = 10;
        CONSTS[10] = 30;
        CONSTS[11] = 320;
        CONSTS[12] = 64;
        CONSTS[13] = 128;
        CONSTS[14] = 15;
        CONSTS[15] = 80;
        CONSTS[16] = 5820;
        CONSTS[17] = 70;
        CONSTS[18] = 0xffffffff & 0xffffff;
        CONSTS[19] = 14;
        CONSTS[20] = 16;
        CONSTS[21] = 17;
        CONSTS[22] = 0xffffffff;
        CONSTS[23] = 6;
        CONSTS[24] = 3;
        CONSTS[25] = 4;
        CONSTS[26] = 8;
        CONSTS[27] = 13;
        CONSTS[28] = 10000;
        CONSTS[29] = 1000;
        CONSTS[30] = 1001;
        CONSTS[31] = 8000;
        CONSTS[32] = 10000000;
        CONSTS[33] = 7;
    }
}
