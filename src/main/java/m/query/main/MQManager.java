/*
 * Holds one Context and derives everything else from it. That covers the activity found by
 * unwrapping context wrappers, views wrapped as MQElement, resources, a private preference file,
 * application meta-data and asset text. It also starts screens with a chosen transition, keeps at
 * most one loading dialog open, and hands events to MQEventManager and binding to MQBinderManager.
 * Methods that call getActivity() and use the result need a context that is an Activity or wraps
 * one.
 */
package m.query.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQProgressManager;

/**
 * The $ of every class: reaches the context's activity, views, resources, preferences and the
 * library's managers.
 */
public class MQManager {
    /**
     * Launch transition (fade).
     */
    public static final int ANIMATE_TYPE_FADE = 5;

    Context context;
    /**
     * The open loading dialog's manager, or null when none is open.
     */
    MQProgressManager progressManager;

    public MQManager(Context context) {
        this.context = context;
    }

    /**
     * A dialog's context may wrap its activity; getActivity unwraps it.
     */
    public static MQManager instance(Dialog dialog) {
        return new MQManager(dialog.getContext());
    }

    public Context getContext() {
        return context;
    }

    /**
     * The activity behind the context, unwrapping theme and other context wrappers.
     */
    public Activity getActivity() {
        Context current = context;
        while (current instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so it is checked before unwrapping; an
            // application context ends the loop at a non-wrapper base and gives null.
            if (current instanceof Activity) return (Activity) current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public <T> T getActivity(Class<T> activityClass) {
        Activity activity = getActivity();
        // isInstance is false for null, so no activity and an activity of another class both give
        // null.
        return activityClass.isInstance(activity) ? activityClass.cast(activity) : null;
    }

    public void finish() {
        getActivity().finish();
    }

    public MQUtility util() {
        return MQUtility.instance();
    }

    public MQElement element(int id) {
        // Searches the activity's whole window.
        View view = getActivity().findViewById(id);
        return view == null ? null : element(view);
    }

    public MQElement element(View view) {
        return new MQElement(view);
    }

    /**
     * Inflates with a throwaway parent so the root keeps its layout size for the view it is added
     * to.
     */
    public MQElement layoutInflateResId(int layoutResId) {
        return element(LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false));
    }

    public void layoutInflateResId(int layoutResId, ViewGroup parent) {
        // attachToRoot true adds the inflated root to parent directly.
        LayoutInflater.from(context).inflate(layoutResId, parent, true);
    }

    public void layoutInflateResId(int layoutResId, MQElement parent) {
        layoutInflateResId(layoutResId, parent.toView(ViewGroup.class));
    }

    public FragmentManager supportFragmentManager() {
        // The cast needs a FragmentActivity, which MQActivity is.
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }

    public void startActivity(Class<?> activityClass, int animateType) {
        startActivity(new Intent(context, activityClass), animateType);
    }

    public void startActivity(Intent intent, int animateType) {
        getActivity().startActivity(intent);
        // The transition is set right after startActivity, so it applies to that launch.
        activityAnimateType(animateType);
    }

    public void activityAnimateType(int animateType) {
        activityAnimateType(animateType, false);
    }

    /**
     * Type 5 fades; every other type (8 is the default) slides, in from the left on opening and
     * out to the right on finishing.
     */
    public void activityAnimateType(int animateType, boolean isFinish) {
        if (animateType == ANIMATE_TYPE_FADE) {
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (isFinish) {
            // On finishing, the screen below fades in while this one slides out to the right;
            // activityAnimateType(8, true) takes this branch.
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        } else {
            // On opening, the new screen slides in from the left while the current one fades out.
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void openLoading(MQProgressManager.MQLoadingOption loadingOption) {
        // Any dialog already open is closed first, so repeated calls never stack two dialogs.
        closeLoading();
        // The dialog is built on the activity, not on the plain context.
        progressManager = new MQProgressManager(getActivity());
        progressManager.open(loadingOption);
    }

    public void closeLoading() {
        if (progressManager != null) progressManager.close();
        // Cleared so that a second close does nothing.
        progressManager = null;
    }

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        // Registration is process-wide and replaces any earlier listener for the same name.
        MQEventManager.setEvent(name, listener);
    }

    public void fireEvent(String name) {
        fireEvent(name, false);
    }

    public void fireEvent(String name, boolean isMainThread) {
        MQEventManager.fireEvent(name, isMainThread);
    }

    SharedPreferences preferences() {
        // One preference file, shared by every MQManager in the app whatever its context.
        return context.getSharedPreferences("MQ_APP_PROP", Context.MODE_PRIVATE);
    }

    public void prop(String key, String value) {
        // apply writes to disk in the background; the value is readable at once.
        preferences().edit().putString(key, value).apply();
    }

    public <T> T prop(String key, Class<T> valueClass) {
        // Values are stored as strings: a missing key gives null, and a valueClass that a String
        // cannot be cast to throws ClassCastException.
        return valueClass.cast(preferences().getString(key, null));
    }

    public boolean propExist(String key) {
        return preferences().contains(key);
    }

    public void propRemove(String key) {
        preferences().edit().remove(key).apply();
    }

    public String metaDataApplication(String key) {
        try {
            // Reads the application element's meta-data from the manifest; an unknown package
            // gives null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String assetsFile(String fileName) {
        // try-with-resources closes the stream even on failure; a missing file or read error gives
        // null.
        try (InputStream input = context.getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, then decodes all bytes at once as
            // UTF-8, so no character is split across chunks.
            for (int length; (length = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, length);
            }
            return output.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public Drawable drawableResId(int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public int colorResId(int colorResId) {
        // Returns the resolved ARGB value, not the id.
        return ContextCompat.getColor(context, colorResId);
    }

    public String stringResId(int stringResId) {
        return context.getString(stringResId);
    }

    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable);
    }

    public void binder(Object target) {
        // A class without a generated binder is left untouched.
        MQBinderManager.bind(this, target);
    }
}
