/*
 * Drives the real start path headlessly. It builds the launch screen and advances the paused main
 * looper one second so the delayed start fires. It then turns the queued intent into the next
 * activity and inspects it through Robolectric shadows. activityClass links the two steps by
 * loading the class the intent names. Nothing is asserted, so a run passes whenever no step
 * throws.
 */
package com.veldalin.caipu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldalin.caipu.main.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start under its host, Robolectric: run by the README's start command, not by the
 * tests. Starts LaunchActivity, waits out the launch delay, starts the screen it asks for, and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // setup() runs create, start, resume and visible, so the launch screen's delayed work is
        // already posted.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("== " + launch.getClass().getSimpleName() + ": window background "
                + launch.getWindow().getDecorView().getBackground());
        // Posted work on the paused looper runs only as virtual time advances. 1000 ms covers the
        // launch delay, which LaunchActivityTest shows has not fired at 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // This call consumes the queued intent. If nothing was started it is null, and the next
        // line throws.
        Intent next = shadowOf(launch).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // wl_main is a ViewGroup whose first child is the WebView.
        WebView webView = (WebView) ((ViewGroup) main.findViewById(R.id.wl_main)).getChildAt(0);
        // Takes the latest dialog from the whole run, which is the one the main screen opened
        // while its page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        System.out.println("== " + main.getClass().getSimpleName() + ": wl_main loads "
                + shadowOf(webView).getLastLoadedUrl() + ", JM = "
                + shadowOf(webView).getJavascriptInterface("JM").getClass().getSimpleName()
                + ", loading view " + loading.findViewById(R.id.wvLoading).getParent().getClass().getSimpleName()
                + (loading.isShowing() ? " showing" : " closed"));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The cast is unchecked, so a class that is not an Activity only fails later, in
            // buildActivity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so the run fails and keeps the cause.
            throw new IllegalStateException(e);
        }
    }
}
