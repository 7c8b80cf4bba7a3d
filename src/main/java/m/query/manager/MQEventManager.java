package m.query.manager;

import java.util.HashMap;
import java.util.Map;

import m.query.utils.ThreadUtils;

/**
 * Process-wide named events, one listener a name: the last one set answers.
 */
public class MQEventManager {
    static final Map<String, MQEventListener> listeners = new HashMap<>();

    public interface MQEventListener {
        void onEvent(MQEventOption option);
    }

    public static class MQEventOption {
    }

    public static synchronized void setEvent(String name, MQEventListener listener) {
        listeners.put(name, listener);
    }

    /**
     * isMainThread runs the listener on the main thread, for listeners that touch views.
     */
    public static void fireEvent(String name, boolean isMainThread) {
        final MQEventListener listener;
        synchronized (MQEventManager.class) {
            listener = listeners.get(name);
        }
        if (listener == null) return;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                listener.onEvent(new MQEventOption());
            }
        };
        if (isMainThread) {
            ThreadUtils.instance().runMainThread(run);
        } else {
            run.run();
        }
    }
}
