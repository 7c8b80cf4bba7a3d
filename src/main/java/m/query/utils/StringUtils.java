/*
 * Shared string helpers: a blank check, numbered-placeholder formatting and int-to-text.
 */
package m.query.utils;

public class StringUtils {
    static final StringUtils stringUtils = new StringUtils();

    public static StringUtils instance() {
        return stringUtils;
    }

    public boolean isNotBlank(String text) {
        // trim drops characters up to space, so "  \t" counts as blank.
        return text != null && text.trim().length() > 0;
    }

    /**
     * Puts each argument in its {0}, {1}... place.
     */
    public String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            // format("{0} of {1}", 3, 5) gives "3 of 5". Each occurrence is replaced, and
            // placeholders without an argument stay as written. Arguments are applied in order, so
            // an argument that contains "{1}" gets replaced by the next one.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public String parse(int value) {
        return String.valueOf(value);
    }
}
