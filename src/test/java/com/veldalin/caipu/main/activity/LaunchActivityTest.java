/*
 * Checks the launch screen from start to hand-off. It covers the statistics calls made on create,
 * the start of MainActivity with a fade after one second, and the main screen then loading the
 * home page with the JM bridge while its loading dialog shows. Time is moved by advancing the
 * paused main looper, not by waiting.
 */
package com.veldalin.caipu.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.veldalin.caipu.R;
import com.veldalin.caipu.main.view.CustomLoadingView;
import com.veldalin.caipu.manager.app.impls.JavaScriptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Returns the shadow of the WebView in wl_main's first slot, used to read the last loaded URL
     * and the registered script interfaces.
     */
    static ShadowWebView homeWebView(BaseActivity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.wl_main)).getChildAt(0));
    }

    @Test
    public void launchRecordsTheStartAndOpensTheHomeAfterOneSecond() {
        // StatService keeps its events in a static list, so earlier tests' events must be cleared
        // first.
        StatService.events.clear();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertTrue(StatService.events.contains("onEvent:1:用户启动APP"));
        assertEquals("小米", StatService.appChannel);
        assertTrue(StatService.started);

        // 800 ms plus 200 ms brackets the delay: nothing is started at 800 ms and the intent
        // exists at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(launch).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Unlike peek above, this removes the intent from the queue.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(android.R.anim.fade_in, shadowOf(launch).getPendingTransitionEnterAnimationResourceId());

        // Built from the captured intent so the main screen gets the same extras as in a real
        // start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("https://m.chinacaipu.com/", homeWebView(main).getLastLoadedUrl());
        assertTrue(homeWebView(main).getJavascriptInterface("JM") instanceof JavaScriptManager);
        // The latest dialog is the loading dialog the main screen showed for its page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wvLoading).getParent() instanceof CustomLoadingView);
    }
}
