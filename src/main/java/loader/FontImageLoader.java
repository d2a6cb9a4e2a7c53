package loader;

import game.GameSession;
import game.MessageService;

import unnamed.BackgroundLoader;
import unnamed.TextResources;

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
            
            String[] arr = game.TextSplitter.split(BackgroundLoader.textSource,
                    TextResources.lookup("53"));
            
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
            
            if(BackgroundLoader.mode
                    == 0) {
                MessageService.getInstance()
                        .sendMessage(arr[index]);
            }
            
            // Mode 1 sends a notice only once the session level reaches 5.
            if(BackgroundLoader.mode
                    == state[0]
                    && GameSession.current()
                    .getLevel()
                    >= state[2]) {
                MessageService.getInstance()
                        .sendNotice(arr[index]);
            }
            
            // Cycle through the entries, wrapping back to the first
            if((index += state[0])
                    == arr.length) {
                index = state[1];
            }
            
            // Whether or not anything was sent, the next entry waits this long; an interval of
            // 3000 allows one entry every three seconds.
            int delay = BackgroundLoader.interval;
            busy = state[0]
                    != 0;
            lastLoadTime = System.currentTimeMillis();
            loadDelay = delay;
            
        } catch(final Exception ex) {
        }
    }
    
}
