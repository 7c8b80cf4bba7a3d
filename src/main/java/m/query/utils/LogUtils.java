/*
 * Shared info logger that tags each message with a class's simple name and can be switched off for
 * the whole process.
 */
package m.query.utils;

import android.util.Log;

public class LogUtils {
    static final LogUtils logUtils = new LogUtils();
    boolean enable = true;

    public static LogUtils instance() {
        return logUtils;
    }

    public void enable(boolean enable) {
        this.enable = enable;
    }

    public void info(Class<?> tagClass, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.i.
        if (enable) Log.i(tagClass.getSimpleName(), String.valueOf(message));
    }
}
