package nro;

import game.GameScreen;
import game.Player;
import game.Service;
import unnamed.GameCanvasView;
import unnamed.LimitedVector;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * The clan icon chooser: a popup over the in-game screen that lists the clan icons the server
 * offers, with their price. Its left command sends the chosen icon, for a new clan (with the typed
 * clan name) or as the clan's new icon; either command slides it away (slideTarget).
 */
public final class ClanIconChooser
        implements IActionListener {
    public String newClanName;
    GameCanvasView leftCommand;
    public int y;
    private int popupY;
    private int headerHeight;
    public int itemCount;
    /**
     * Filled once by the static block. The indices used throughout this class must stay in step
     * with initConstants.
     */
    private static int[] constants;
    int popupWidth;
    public int offsetX;
    public boolean busy;
    private int popupHeight;
    public static ScrollView scroll;
    int reserved;
    GameCanvasView rightCommand;
    int popupX;
    public int slideTarget;
    public boolean showing;
    /**
     * Reads the static table, so it depends on the static block below having filled it before any
     * instance exists.
     */
    private int itemHeight = ClanIconChooser.constants[9];
    int selected;
    public int x;

    static {
        initConstants();
    }

    @Override
    public final void perform(int action, Object param) {
        // Action 2 is the right command's id, set in the constructor. It only slides the popup
        // away and sends nothing.
        if (action == constants[4]) {
            slideAway();
        }
        // A send only happens when idle and a row is selected; a negative selected index means
        // nothing is chosen.
        if (action == constants[0]
                && !busy
                && selected < Catalog.items.size()
                && selected >= 0) {
            slideAway();
            // With no clan, request 2 carries the new clan's name; otherwise request 4 goes
            // out with an empty string. The entry id is cast to byte, so ids above 127 wrap to
            // negative values.
            if (Player.local().clanName == null) {
                Service.getInstance().sendRequest((byte) constants[4],
                        (byte) ((Catalog) Catalog.items.elementAt(selected)).value,
                        newClanName);
                return;
            }
            Service.getInstance().sendRequest((byte) constants[16],
                    (byte) ((Catalog) Catalog.items.elementAt(selected)).value,
                    "");
        }
    }

    private void slideAway() {
        // The right edge of the popup, e.g. popupX 35 + width 170 = 205.
        slideTarget = popupX + popupWidth;
    }

    /**
     * Both commands call back into perform, with ids 1 (left) and 2 (right), which is how perform
     * tells them apart.
     */
    public ClanIconChooser() {
        itemCount = constants[1];
        headerHeight = constants[10];
        new LimitedVector(StringDecoder.decode("1E3C1A020516"));
        leftCommand = new GameCanvasView(Texts.leftCommandCaption, this, constants[0], null);
        rightCommand = new GameCanvasView(Texts.rightCommandCaption, this, constants[4], null);
    }

    /**
     * Lays out the popup and builds the scroll view. open calls it before handing the soft keys
     * over.
     */
    public final void show() {
        Player.local();
        // constants[0] is 1 and constants[1] is 0, so showing becomes true and busy becomes false.
        busy = constants[1] != 0;
        if (busy) {
            popupWidth = constants[2];
            popupHeight = constants[3];
            // Centres the popup, e.g. a screen 240 wide gives 120 - 85 = 35.
            popupX = MathUtil.screenWidth / constants[4] - popupWidth / constants[4];
            popupY = MathUtil.screenHeight / constants[4] - popupHeight / constants[4];
        } else {
            // Since busy is false, this is the branch taken: a 170 by 170 popup.
            popupWidth = constants[2];
            popupHeight = constants[2];
            popupX = MathUtil.screenWidth / constants[4] - popupWidth / constants[4];
            popupY = MathUtil.screenHeight / constants[4] - popupHeight / constants[4];
            // On screens shorter than 240 the popup is lifted 10 pixels.
            if (MathUtil.screenHeight < constants[5]) {
                popupY -= constants[6];
            }
        }
        offsetX = popupX;
        // A target of 0 slides the popup into place. update treats a zero target as not closing.
        slideTarget = constants[1];
        // The row count is taken once here; entries added later are not drawn until show runs
        // again.
        itemCount = Catalog.items.size();
        if (MathUtil.touchEnabled) {
            // On touch screens the commands sit below the popup
            leftCommand.x = popupX;
            // The commands sit 5 pixels below the popup, with the right one 68 pixels in from its
            // right edge.
            leftCommand.y = popupY + popupHeight + constants[7];
            rightCommand.x = popupX + popupWidth - constants[8];
            rightCommand.y = popupY + popupHeight + constants[7];
        }
        (scroll = new ScrollView()).configure(itemCount, itemHeight, popupX,
                popupY + headerHeight, popupWidth, popupHeight - headerHeight);
        // Set last: the frame thread updates and paints the chooser once it shows.
        showing = constants[0] != 0;
    }

    private static void initConstants() {
        (constants = new int[17])[0] = 1;
        // x & ~x is always 0, so this slot holds zero.
        constants[1] = 0xd & (0xd ^ -1);
        constants[2] = 170;
        constants[3] = 118;
        constants[4] = 2;
        constants[5] = 240;
        constants[6] = 10;
        constants[7] = 5;
        constants[8] = 68;
        constants[9] = 24;
        constants[10] = 50;
        constants[11] = 17;
        constants[12] = -1;
        constants[13] = 7;
        constants[14] = 45;
        constants[15] = 20;
        constants[16] = 4;
    }

    public final void paint(GameGraphics g) {
        // Everything below is shifted by -offsetX, so changing offsetX slides the whole popup,
        // commands included.
        g.translate(-offsetX, constants[1]);
        // The frame starts 17 pixels above popupY to make room for the title, which is drawn 7
        // pixels above it.
        PopupFrame.paintFrame(g, popupX, popupY - constants[11], popupWidth,
                popupHeight + constants[11], constants[12], constants[0] != 0);
        GameFont.titleFont.drawString(g, Texts.popupTitle, popupX + popupWidth / constants[4],
                popupY - constants[13], constants[4]);
        Catalog entry;
        // Bounds-checks selected before elementAt, because the list can be shorter than the
        // selection.
        if (selected >= 0
                && selected <= Catalog.items.size() - constants[0]
                && (entry = (Catalog) Catalog.items.elementAt(selected)).parts != null) {
            Player.local().drawParts(g, entry.parts, MathUtil.screenWidth / constants[4],
                    popupY + constants[14], constants[0], constants[1] != 0);
        }
        // The character is drawn with the current clan icon, at the same point as the selected
        // entry's parts.
        Player.local().drawSelf(g, MathUtil.screenWidth / constants[4],
                popupY + constants[14], constants[0], Player.local().clanIcon,
                constants[1] != 0);
        // Clips rows to the list area and leaves a 10-pixel bottom margin.
        g.setClip(popupX, popupY + headerHeight, popupWidth,
                popupHeight - headerHeight - constants[6]);
        if (scroll != null) {
            // Rows are laid out in list coordinates, and this shift applies the scroll position to
            // them.
            g.translate(constants[1], -scroll.scrollY);
        }
        for (int i = constants[1]; i < itemCount; i++) {
            // The list can have lost rows since show counted them.
            if (i >= Catalog.items.size()) {
                break;
            }
            // Rows start 10 pixels inside the popup; names start a further 20 pixels in.
            int itemX = popupX + constants[6];
            int itemY;
            // Only rows inside the visible scroll area are drawn
            if ((itemY = popupY + i * itemHeight + headerHeight)
                    + itemHeight
                    - (scroll != null ? scroll.scrollY : constants[1])
                    >= popupY + headerHeight
                    && itemY - (scroll != null ? scroll.scrollY : constants[1])
                    <= popupY + headerHeight + popupHeight) {
                Catalog current = (Catalog) Catalog.items.elementAt(i);
                GameFont font = GameFont.normalFont;
                if (i == selected) {
                    font = GameFont.selectedFont;
                }
                if (current.name != null) {
                    font.drawString(g, current.name, itemX + constants[15], itemY, constants[1]);
                }
                // firstAmount takes precedence, so secondAmount is shown only when firstAmount is
                // not positive. Both are drawn 20 pixels in from the right edge.
                if (current.firstAmount > 0) {
                    font.drawString(g,
                            new StringBuffer()
                            .append(current.firstAmount)
                            .append(" ")
                            .append(Texts.firstUnit)
                            .toString(),
                            itemX + popupWidth - constants[15], itemY, constants[0]);
                } else if (current.secondAmount > 0) {
                    font.drawString(g,
                            new StringBuffer()
                            .append(current.secondAmount)
                            .append(" ")
                            .append(Texts.secondUnit)
                            .toString(),
                            itemX + popupWidth - constants[15], itemY, constants[0]);
                }
                if (current.parts != null) {
                    // A row's icon is the first of its parts.
                    SpriteCache.drawTileClipped(g, current.parts[constants[1]], itemX, itemY,
                            constants[1], constants[1]);
                }
            }
        }
        // Cancels all vertical translation, then restores the full-screen clip so the commands
        // draw outside the list.
        g.translate(constants[1], -g.getTranslateY());
        g.setClip(constants[1], constants[1], MathUtil.screenWidth, MathUtil.screenHeight);
        SpriteDrawer.drawSoftKeys(g, leftCommand, null, rightCommand);
    }

    /**
     * The in-game screen shows the chooser: open puts it up with its two commands on the soft
     * keys; update, each frame it shows, moves the choice with up and down (the list scrolls to
     * it) and slides the popup in from the left, or away once a command set slideTarget, and then
     * gives the soft keys back.
     */
    public final void open() {
        show();
        // The selection goes back to the first row on every open.
        selected = 0;
        GameScreen screen = GameScreen.getInstance();
        screen.leftCommand = leftCommand;
        screen.rightCommand = rightCommand;
        // The screen keeps these commands until update clears useOwnCommands after sliding away.
        screen.useOwnCommands = true;
    }

    /**
     * Indices 2 and 8 are up and down. Both are cleared after reading, so one press moves one row.
     */
    public final void update() {
        if (MathUtil.keyPressed[2] && selected > 0) {
            selected--;
        }
        // The bound uses the count taken in show. With no entries, selected stays at 0.
        if (MathUtil.keyPressed[8] && selected < itemCount - 1) {
            selected++;
        }
        MathUtil.keyPressed[2] = MathUtil.keyPressed[8] = false;
        // This needs show to have run, because scroll is created there.
        scroll.follow(selected);
        // Each frame closes half the gap. A gap of 1 or -1 gives step 0, so the remainder is taken
        // in one move. For example, from 0 to 205 the moves are 102, 51, 26, 13, 6, 3, 2, 1, 1.
        int step = (slideTarget - offsetX) / 2;
        offsetX += step != 0 ? step : slideTarget - offsetX;
        // A zero target is the slide-in, so reaching it keeps the popup up. Only the slide-away
        // hides it.
        if (slideTarget != 0 && offsetX == slideTarget) {
            showing = false;
            GameScreen.getInstance().useOwnCommands = false;
        }
    }
}
