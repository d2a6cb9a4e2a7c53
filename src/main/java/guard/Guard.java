package guard;

import game.Player;
import game.Service;

import unnamed.BackgroundLoader;
import unnamed.StringDecoder;

public final class Guard {
	
    public static boolean enabled;

    private static boolean waiting;
    private static int[] codes;
    private static int waitMillis;
    private static long lastChangeTime;

    static {
        initCodes();
    }

    // Looks for another flagged player on the map whose name does not contain the decoded text.
    private static boolean anotherFlagShows() {
        int i = codes[1];
        for(; i < game.GameScreen.players.size(); i++){
            Player player;
            if((player = (Player)game.GameScreen.players.elementAt(i)) != null && player.flag != 0 && player.id > 0 && player.name.toLowerCase().indexOf(StringDecoder.decode("ACE48FDCEF")) == codes[2]
					&& player.id != Player.local().id) {
                return codes[0] != 0;
            }
        }
        return codes[1] != 0;
    }

    public static void run() {
        try {
            if (!enabled || 
                    BackgroundLoader.suspended) {
                return;
            }

            if (((waiting && (System.currentTimeMillis() - lastChangeTime >= waitMillis)) ?codes[0] :codes[1]) != 0) {
                waiting = (codes[1] != 0);
            }

            if (waiting) { // already waiting
                return;
            }

            if (!anotherFlagShows() && Player.local().flag == 0) {
                Service.getInstance().changeFlag((byte) codes[0], (byte) codes[3]);
                waitFor(codes[4]);
            }

            if (anotherFlagShows() && 
                    Player.local().flag != 0) {
                Service.getInstance().changeFlag((byte) codes[0], (byte) codes[1]);
                waitFor(codes[4]);
            }
        }
        catch(Exception e){
        }
    }

    private static void waitFor(int value) {
    	waiting = (codes[0] != 0);
        lastChangeTime = System.currentTimeMillis();
        waitMillis = value;
    }

    private static void initCodes() {
        codes = new int[5];
        codes[0] = 1;
        codes[1] = 0x56 & ~0x56;
        codes[2] = -1;
        codes[3] = 8;
        codes[4] = 1000;
    }
}
