package m.query.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    static final ThreadUtils threadUtils = new ThreadUtils();

    public static ThreadUtils instance() {
        return threadUtils;
    }

    public interface MQThreadDelayedListener {
        void onFinish();
    }

    Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public void runMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    /**
     * Calls onFinish on the main thread once the delay has passed.
     */
    public void delayed(long delayMillis, final MQThreadDelayedListener listener) {
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, delayMillis);
    }
}
