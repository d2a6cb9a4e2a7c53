package nro;

/**
 * Text helpers that CLDC's String lacks.
 */
public final class TextUtil {
    // Every occurrence of what in text, replaced by with.
    public static String replace(String text, String what, String with) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        // An empty what would never advance, so the loop does not run and text comes back
        // unchanged. For example, replace("a-b-c", "-", "+") gives "a+b+c".
        for (int at; what.length() > 0 && (at = text.indexOf(what, from)) >= 0; from = at + what.length()) {
            out.append(text.substring(from, at)).append(with);
        }
        return out.append(text.substring(from)).toString();
    }
}
