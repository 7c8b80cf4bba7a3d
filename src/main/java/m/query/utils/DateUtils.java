/*
 * Shared date helper: now returns the current time, and toString formats a date with a pattern in
 * the device locale.
 */
package m.query.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    static final DateUtils dateUtils = new DateUtils();

    public static DateUtils instance() {
        return dateUtils;
    }

    public Date now() {
        return new Date();
    }

    public String toString(Date date, String pattern) {
        // A new formatter each call, so concurrent calls share no SimpleDateFormat state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
