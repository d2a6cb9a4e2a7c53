package loader;

import game.Player;
import game.Service;

import unnamed.BackgroundLoader;
import unnamed.StringDecoder;

public final class FontImageLoader {
    
    
    private static boolean waiting = false;
    public static boolean enabled = false;
    
    private static long lastSendTime = 0L;
    private static int interval = 0;
    
    private static int index = 0;
    private static int[] chatValues;
    
    /**
     * Fixed values used below: chatValues[0] is the index step and mode, chatValues[1] the start index,
     * chatValues[2] the minimum level.
     */
    private static void initChatValues() {
        chatValues = new int[3];
        chatValues[0] = 1;
        chatValues[1] = 0;
        chatValues[2] = 5;
    }
    
    static {
        initChatValues();
        index = chatValues[1];
    }
    
    public static void sendNext() {
        try {
            
            String[] texts = game.TextUtils.split(BackgroundLoader.savedText,
                    StringDecoder.decode("53"));
            
            if(!enabled) {
                return;
            }
            
            // Release the waiting flag once the previous delay has passed
            if(waiting && (System.currentTimeMillis() - lastSendTime) >= interval) {
                // chatValues[1] is 0, so once interval milliseconds have passed since the last send,
                // waiting is always cleared here.
                waiting = chatValues[1] != 0;
            }
            if(waiting) {
                return;
            }
            // Text of fewer entries than the turn reached starts again at its first.
            if(index >= texts.length) {
                index = chatValues[1];
            }
            
            if(BackgroundLoader.savedFlag
                    == 0) {
                Service.getInstance()
                        .chat(texts[index]);
            }
            
            // Mode 1 sends a notice only once the session level reaches 5.
            if(BackgroundLoader.savedFlag
                    == chatValues[0]
                    && Player.local()
                    .getLevel()
                    >= chatValues[2]) {
                Service.getInstance()
                        .sendNotice(texts[index]);
            }
            
            // Cycle through the entries, wrapping back to the first
            if((index += chatValues[0])
                    == texts.length) {
                index = chatValues[1];
            }
            
            // Whether or not anything was sent, the next entry waits this long; an interval of
            // 3000 allows one entry every three seconds.
            waiting = chatValues[0]
                    != 0;
            lastSendTime = System.currentTimeMillis();
            interval = BackgroundLoader.savedNumber;
            
        } catch(final Exception ex) {
        }
    }
    
}
