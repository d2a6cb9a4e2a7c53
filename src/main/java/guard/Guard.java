package guard;

import game.Player;
import game.Service;

import unnamed.BackgroundLoader;
import unnamed.StringDecoder;

public final class Guard {
	
    public static boolean enabled;

    private static boolean checked;
    private static int[] codes;
    private static int lastValue;
    private static long lastTime;

    static {
        initCodes();
    }

    // Looks for another flagged player on the map whose name does not contain the decoded text.
    private static boolean isValid() {
        int i = codes[1];
        for(; i < game.GameScreen.players.size(); i++){
            Player entry;
            if((entry = (Player)game.GameScreen.players.elementAt(i)) != null && entry.flag != 0 && entry.id > 0 && entry.name.toLowerCase().indexOf(StringDecoder.decode("ACE48FDCEF")) == codes[2]
					&& entry.id != Player.local().id) {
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

            int i;
            if ((i = (checked && (System.currentTimeMillis() - lastTime >= lastValue)) ?codes[0] :codes[1]) != 0) {
                checked = (codes[1] != 0);
            }

            if (checked) { // already checked
                return;
            }

            if (!isValid() && Player.local().flag == 0) {
                Service.getInstance().changeFlag((byte) codes[0], (byte) codes[3]);
                setLastValue(codes[4]);
            }

            if (isValid() && 
                    Player.local().flag != 0) {
                Service.getInstance().changeFlag((byte) codes[0], (byte) codes[1]);
                setLastValue(codes[4]);
            }
        }
        catch(Exception e){
        }
    }

    private static void setLastValue(int value) {
    	checked = (codes[0] != 0);
        lastTime = System.currentTimeMillis();
        lastValue = value;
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
