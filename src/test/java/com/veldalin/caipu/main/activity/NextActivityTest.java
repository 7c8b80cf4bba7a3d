/*
 * Opens NextActivity with a URL extra and walks one activity through its steps in order. It loads
 * and finishes like the home screen and routes links the same way, but records no statistics. Back
 * gives no exit prompt, and the screen closes when the page's JM bridge calls back().
 */
package com.veldalin.caipu.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.veldalin.caipu.R;
import com.veldalin.caipu.manager.app.impls.AppManager;
import com.veldalin.caipu.manager.app.impls.JavaScriptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NextActivityTest {

    @Test
    public void showsItsPageLikeTheHomeWithoutStatisticsAndClosesOnTheBackLink() {
        // Cleared so that the isEmpty check below sees only this activity's events.
        StatService.events.clear();
        Intent intent = new Intent().putExtra(AppManager.STRING_EXTRA_URL, "http://m.chinacaipu.com/a.html");
        NextActivity activity = Robolectric.buildActivity(NextActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.wl_main)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertEquals("http://m.chinacaipu.com/a.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // As on the home screen, finishing injects the footer script and closes the loading
        // dialog.
        client.onPageFinished(webView, "http://m.chinacaipu.com/a.html");
        assertEquals("javascript:hideByClass('footer');", shadowOf(webView).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StatService.events.isEmpty());

        // Links from here open another NextActivity, so screens stack one per link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.chinacaipu.com/b.html"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.chinacaipu.com/b.html", next.getStringExtra(AppManager.STRING_EXTRA_URL));

        // Back shows no exit prompt here, which the null toast below confirms.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowToast.getTextOfLatestToast());
        ((JavaScriptManager) shadowOf(webView).getJavascriptInterface("JM")).back();
        // It is the bridge's back() call, not the key press, that finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
