package game;

import java.util.Vector;

/**
 * Splits a text at a separator: the pieces between the separators, empty ones left out (so an
 * empty text gives none). The keyword filter and the auto-chat list use it.
 */
public final class TextUtils {
    public static String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        // The <= lets the piece after the last separator be read, so "a,,b" split at "," gives "a"
        // and "b".
        while (start <= text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                pieces.addElement(text.substring(start, end));
            }
            // Stepping at least one character ends the loop for an empty separator, which matches
            // at every position and so yields no pieces.
            start = end + Math.max(separator.length(), 1);
        }
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
