package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Runs the binder written for a class (its name plus $MQBinder) over an object of it.
 */
public class MQBinderManager {

    public interface MQBinder<T> {
        void bind(MQManager $, MQBinderSource source, Object parent, T target);

        void unBind(T target);
    }

    /**
     * Finds views in an Activity, a View or a Dialog.
     */
    public static class MQBinderSource {
        public MQElement findView(MQManager $, Object source, int id) {
            View view = null;
            if (source instanceof Activity) {
                view = ((Activity) source).findViewById(id);
            } else if (source instanceof View) {
                view = ((View) source).findViewById(id);
            } else if (source instanceof Dialog) {
                view = ((Dialog) source).findViewById(id);
            }
            return view == null ? null : $.element(view);
        }
    }

    /**
     * A class without a binder is left as it is.
     */
    @SuppressWarnings("unchecked")
    public static void bind(MQManager $, Object target) {
        Class<?> binderClass;
        try {
            binderClass = Class.forName(target.getClass().getName() + "$MQBinder", true,
                    target.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            MQBinder<Object> binder = (MQBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
            binder.bind($, new MQBinderSource(), target, target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
