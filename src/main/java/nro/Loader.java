package nro;

import game.GameMidlet;
import unnamed.MathUtil;

/**
 * What the splash asks of the loading: a forced server index, and what follows when the splash has
 * run its course without a session.
 */
public final class Loader {

    // -1: the build forces no server, so the splash's own choice stands.
    public static int getServerIndex() {
        // LoadingScreen treats -1 as no override and saves its own resolved serverIndex. Any other
        // return value would be saved instead, and used as the address index on the first run.
        return -1;
    }

    // The splash ended without a session: the login screen follows, which connects when it logs
    // in; with reconnect the chosen server is tried again meanwhile.
    public static void finish(boolean reconnect) {
        if (reconnect) {
            Connection.getSharedInstance().connect(GameMidlet.address, GameMidlet.port);
        }
        MathUtil.nextScreen.start();
    }
}
