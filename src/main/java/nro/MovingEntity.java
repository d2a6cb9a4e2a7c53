package nro;

import game.GameScreen;
import game.Player;
import game.TileMap;
import unnamed.GameCanvasView;
import unnamed.Menu;
import unnamed.StringDecoder;

public final class MovingEntity implements IActionListener {

    public short y;
    public boolean isRestricted;
    public short x;
    public short top;
    public PopupLabel popup;
    public boolean isEntrance;
    public short left;

    // lookup table for the numeric constants used below
    private static int[] constants;

    static {initConstants();}

    public final void perform(int action, Object arg) {

        switch (action) {
            case 1: {
                // Walks to the horizontal midpoint of left and x: left=100, x=140 gives 120.
                // Integer division truncates.
                final int targetX = (left + x) / constants[7];

                int targetY = y;

                // y is used as is unless it is more than 24 past top. Then the midpoint of top and y
                // is used: top=10, y=50 gives 30.
                if (y > top + constants[3]) {

                    targetY = (top + y) / constants[7];
                }

                // The mode is reset to 0 before the new target is set.
                GameScreen.getInstance().mode = (byte) constants[9];

                Player.local().target = new Coordinates(targetX, targetY);

                // face towards the target point
                Player.local().direction = Player.local().x - Player.local().target.x > 0 ? constants[15] : constants[5];

                Menu.getInstance().hide();
                break;
            }

            case 2: {

                GameScreen.getInstance().mode = (byte) constants[9];

                // A primary focus takes precedence over the secondary one. Each branch returns
                // early, so no walk target is set while something is focused.
                if (Player.local().getPrimaryFocus() != null) {

                    Menu.getInstance().hide();

                    // constants[5] is 1, so this sets true.
                    Player.waitingAction = constants[5] != 0;
                    return;
                }

                if (Player.local().getSecondaryFocus() != null) {

                    Menu.getInstance().hide();

                    Player.locked = constants[5] != 0;

                    Player.waitingAction = constants[5] != 0;

                    Effects.clear();

                    Effects.reset();
                    return;
                }

                // Unlike action 1, y is always used unchanged here.
                int targetX = (left + x) / constants[7];

                short targetY = y;

                Player.local().target = new Coordinates(targetX, targetY);

                Player.local().direction = Player.local().x - Player.local().target.x > 0 ? constants[15] : constants[5];

                // Queues a command with action id 2 and this entity as listener, to run once the
                // player arrives.
                Player.local().pendingCommand = new GameCanvasView((String) null, this, constants[7], null);
                break;
            }

            default: {
            }
        }
    }

    private static void initConstants() {

        // Index 6 is 1 ^ 15, which is 14.
        constants = new int[16];

        constants[0] = 21;
        constants[1] = 22;
        constants[2] = 23;
        constants[3] = 24;
        constants[4] = 7;
        constants[5] = 1;
        constants[6] = 1 ^ 15;
        constants[7] = 2;
        constants[8] = 47;
        constants[9] = 0;
        constants[10] = 16;
        constants[11] = -32;
        constants[12] = 150;
        constants[13] = 100;
        constants[14] = 48;
        constants[15] = -1;
    }

    public
    MovingEntity(short left, short top, short x, short y, boolean isEntrance, boolean isRestricted, String encodedName) {

        this.left = left;
        this.top = top;
        this.x = x;
        this.y = y;

        final String text = StringDecoder.decode(encodedName);

        this.isEntrance = isEntrance;
        this.isRestricted = isRestricted;

        // Nothing is built or registered when mapId is 21, 22 or 23 and left lies in 0..24.
        // Nothing is built either when the entity is restricted and the player's status does not
        // match the map: status 0 on map 0, 1 on map 7, 2 on map 14. In those cases popup stays
        // null and the entity is not added to TileMap.entities.
        if ((TileMap.mapId != constants[0]
                && TileMap.mapId != constants[1]
                && TileMap.mapId != constants[2]
                || left < 0
                || left > constants[3])
                && ((TileMap.mapId != 0 || Player.local().status == 0)
                && (TileMap.mapId != constants[4] || Player.local().status == constants[5])
                && (TileMap.mapId != constants[6] || Player.local().status == constants[7]) || !isRestricted)) {

            if (!TileMap.isSpecialZone() && TileMap.mapId != constants[8]) {

                // Plain entities get action 1, a walk to a point. Entrances and restricted ones
                // get action 2.
                if (!isEntrance && !isRestricted) {
                    popup = new PopupLabel(text, left, top - constants[3]);
                    popup.command = new GameCanvasView((String) null, this, constants[5], this);
                    popup.enabled = constants[5] != 0;
                    popup.selected = constants[9] != 0;
                    PopupLabel.add(popup);
                } else {
                    if (TileMap.isAltLayout()) {
                        popup = new PopupLabel(text, left, top - constants[10]);
                    } else {
                        int centerX = left + (x - left) / constants[7];
                        // When top is 0 the label goes to y 32 rather than -16.
                        popup = new PopupLabel(text, centerX, top - (top != 0 ? constants[10] : constants[11]));
                    }
                    popup.command = new GameCanvasView((String) null, this, constants[7], this);
                    popup.enabled = constants[5] != 0;
                    popup.selected = constants[9] != 0;
                    PopupLabel.add(popup);
                }

                TileMap.entities.addElement(this);
                return;
            }

            // Inside a special zone the entity is kept only when top is at most 150.
            if (top <= constants[12] || !TileMap.isSpecialZone()) {
                // The label sits 24 above y when left exceeds 100, otherwise 48 above.
                popup = new PopupLabel(text, left + (x - left) / constants[7], y - (left > constants[13] ? constants[3] : constants[14]));
                popup.command = new GameCanvasView((String) null, this, constants[5], this);
                popup.enabled = constants[5] != 0;
                popup.selected = constants[9] != 0;
                PopupLabel.add(popup);

                TileMap.entities.addElement(this);
            }
        }
    }
}
