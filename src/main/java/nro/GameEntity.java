package nro;

import game.Player;
import unnamed.GameCanvasView;
import unnamed.MathUtil;

/**
 * Entity updated once per tick that pins itself to the screen, counts down its timers and removes
 * itself from the popup list when its condition is met.
 */
public class GameEntity
        extends Entity
        implements Updatable {
    private static int refreshDelay;
    private static int[] constants;
    public GameCanvasView view;

    static {
        constants = GameSession.table();
    }

    public final void update() {
        // How far above its place's bottom the popup's top is: its height. The input it follows
        // while it shows.
        int yOffset = height;
        ScrollView follow = owner;
        if (owner != null) {
            Player.screen.enabled = constants[1]
                    != 0;
            owner.refresh();
        } else {
            Player.screen.enabled = constants[3]
                    != 0;
        }
        // Position relative to the screen: centred horizontally, placed above the bottom edge
        if (MathUtil.instance.wideMode) {
            style = constants[1];
            x = MathUtil.screenWidth
                    / constants[5]
                    - width
                    / constants[5] - constants[3];
            y = MathUtil.instance.viewHeight
                    - yOffset;
        } else {
            style = constants[1];
            // The bottom placement is used only while no menu, dialog, popup, linked object or
            // view is present.
            if (!MathUtil.menu.showing
                    && MathUtil.currentDialog
                    == null
                    && linkedObject
                    == null && view == null) {
                x = MathUtil.screenWidth
                        / constants[5]
                        - width
                        / constants[5] - constants[3];
                y = MathUtil.screenHeight
                        - constants[4]
                        - yOffset;
            } else {
                style = constants[4];
                x = MathUtil.screenWidth
                        / constants[5]
                        - width
                        / constants[5] - constants[3];
                y = MathUtil.screenHeight
                        - constants[6]
                        - yOffset;
            }
        }
        if (timer
                > 0) {
            // Decrements only while positive, so the timer stops at the first value at or below
            // zero.
            timer -= constants[3];
        }
        // refreshDelay is static, so one countdown is shared by every instance, and each
        // instance's update decrements it.
        if (refreshDelay > 0) {
            refreshDelay -= constants[3];
        } else {
            // Once the delay is used up, every update resets the group cursor and member timers
            // again.
            Player.screen.group.cursor = constants[1];
            for (int i = constants[1]; i
                    < Player.screen.group.members.size(); i++) {
                // Members whose timer equals constants[17] keep their value; all others are
                // overwritten.
                if (((Unit) Player.screen.group.members.elementAt(i)).timer
                        != constants[17]) {
                    ((Unit) Player.screen.group.members.elementAt(i)).timer = constants[9];
                }
            }
        }
        if (counter
                > constants[3]) {
            counter -= constants[3];
        }
        // Drop this popup once its follow target is gone or another popup is active, or its timer has run out
        if (follow != null
                && Popup.active
                != null
                && Popup.active
                != this || follow != null
                && Popup.active
                == null
                || timer
                <= 0) {
            // Because && binds tighter than ||, removal fires in any of three cases: follow is set
            // and another popup is active, follow is set and nothing is active, or timer is
            // at or below zero.
            Entity.drawnEntities.removeElement(this);
        }
    }
}
