package nro;

import unnamed.MathUtil;

public final class GameSession extends BaseSession implements SessionListener {
    private static int[] CONSTS;

    // Keeps the message and its source; shows the message at once when nothing is active.
    public static void initSession(String s, SessionInfo info) {
        pendingMessage = s;
        pendingInfo = info;
        if (activeItem == null) {
            // The pending fields are cleared only after display, so they hold the message while an
            // item is active.
            displayMessage(pendingMessage);
            pendingMessage = null;
            pendingInfo = null;
        }
    }

    // Opens a popup with the given text at the bottom centre of the screen, with a scroll view over its lines.
    public static void sendPacket(String username, SessionInfo info) {
        String as[] = new String[CONSTS[3]];
        as[CONSTS[1]] = username;
        String as1[] = as;
        if (info.kind != CONSTS[4] && UiState.instance.enabled) {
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
        activePopup.scroll = CONSTS[1];
        activePopup.messages = as1;
        scrollView = new ScrollView();
        int length = activePopup.lines.length;
        // The scroll view uses one row per popup line, a row height of 12, and is 2 wider and 25
        // shorter than the popup.
        scrollView.configure(length,
                CONSTS[7],
                activePopup.x,
                activePopup.y - activePopup.margin + CONSTS[7],
                activePopup.width + CONSTS[5],
                activePopup.height - CONSTS[8]);
        Display.refresh();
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
