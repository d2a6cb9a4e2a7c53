package loader;

import game.Player;
import game.Service;

import unnamed.BackgroundLoader;
import unnamed.StringDecoder;

public final class FontImageLoader {
    
    
    private static boolean busy = false;
    public static boolean enabled = false;
    
    private static long lastLoadTime = 0L;
    private static int loadDelay = 0;
    
    private static int index = 0;
    private static int[] state;
    
    /**
     * Fixed values used below: state[0] is the index step and mode, state[1] the start index,
     * state[2] the minimum level.
     */
    private static void initState() {
        state = new int[3];
        state[0] = 1;
        state[1] = 0;
        state[2] = 5;
    }
    
    static {
        initState();
        index = state[1];
    }
    
    public static void loadFontImage() {
        try {
            
            String[] arr = game.TextUtils.split(BackgroundLoader.savedText,
                    StringDecoder.decode("53"));
            
            if(!enabled) {
                return;
            }
            
            // Release the busy flag once the previous delay has passed
            if(busy && (System.currentTimeMillis() - lastLoadTime) >= loadDelay) {
                // state[1] is 0, so once loadDelay milliseconds have passed since the last send,
                // busy is always cleared here.
                busy = state[1] != 0;
            }
            if(busy) {
                return;
            }
            // Text of fewer entries than the turn reached starts again at its first.
            if(index >= arr.length) {
                index = state[1];
            }
            
            if(BackgroundLoader.savedFlag
                    == 0) {
                Service.getInstance()
                        .chat(arr[index]);
            }
            
            // Mode 1 sends a notice only once the session level reaches 5.
            if(BackgroundLoader.savedFlag
                    == state[0]
                    && Player.local()
                    .getLevel()
                    >= state[2]) {
                Service.getInstance()
                        .sendNotice(arr[index]);
            }
            
            // Cycle through the entries, wrapping back to the first
            if((index += state[0])
                    == arr.length) {
                index = state[1];
            }
            
            // Whether or not anything was sent, the next entry waits this long; an interval of
            // 3000 allows one entry every three seconds.
            int delay = BackgroundLoader.savedNumber;
            busy = state[0]
                    != 0;
            lastLoadTime = System.currentTimeMillis();
            loadDelay = delay;
            
        } catch(final Exception ex) {
        }
    }
    
}
