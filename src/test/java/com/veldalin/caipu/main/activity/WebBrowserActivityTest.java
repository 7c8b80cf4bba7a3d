/*
 * Opens WebBrowserActivity the way the app does, from a home screen through the app manager or the
 * page's JM bridge. openFromHome captures the intent the home screen started and builds the
 * browser from it. The tests check what the browser loads and its back button. They also check how
 * JM calls end refresh and load-more on the XRefreshView, and that an event fired by name reaches
 * its listener.
 */
package com.veldalin.caipu.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.veldalin.caipu.R;
import com.veldalin.caipu.manager.ManagerFactory;
import com.veldalin.caipu.manager.app.impls.JavaScriptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    /**
     * Scans the web layout's children in order and returns the first WebView instead of assuming
     * its index among the refresh layout's views.
     */
    static WebView webView(WebBrowserActivity activity) {
        ViewGroup layout = activity.getWebLayout().toView(ViewGroup.class);
        for (int i = 0; ; i++) if (layout.getChildAt(i) instanceof WebView) return (WebView) layout.getChildAt(i);
    }

    static WebBrowserActivity openFromHome(boolean html) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (html) {
            // The HTML path goes through the app manager built on the home screen's MQManager.
            ManagerFactory.instance(new MQManager(home)).createAppManager().openHtml("<p>菜谱</p>");
        } else {
            // The URL path goes through the page bridge's openUrlInApp, as a page script would.
            JavaScriptManager jm = (JavaScriptManager) shadowOf((WebView) home.wlMain.toView(ViewGroup.class).getChildAt(0)).getJavascriptInterface("JM");
            jm.openUrlInApp("http://m.chinacaipu.com/c.html");
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUrlFromThePageWithJMAndTheNavBarBack() {
        WebBrowserActivity activity = openFromHome(false);
        assertEquals("http://m.chinacaipu.com/c.html", shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(shadowOf(webView(activity)).getJavascriptInterface("JM") instanceof JavaScriptManager);

        View back = activity.findViewById(R.id.iv_icon_left);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_icon_left).getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheHtmlItIsGiven() {
        WebBrowserActivity activity = openFromHome(true);
        // HTML is given to loadDataWithBaseURL rather than loadUrl, so it is read from that call's
        // data.
        assertEquals("<p>菜谱</p>", shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pageCallsStopLoadingAndShowTheErrorMessage() throws InterruptedException {
        WebBrowserActivity activity = openFromHome(false);
        XRefreshView layout = activity.getWebLayout().toView(XRefreshView.class);
        final JavaScriptManager jm = (JavaScriptManager) shadowOf(webView(activity)).getJavascriptInterface("JM");

        // loadSuccess and loadDone each end a load-more that is in progress.
        layout.startLoadMore();
        jm.loadSuccess();
        assertFalse(layout.isLoadingMore());
        layout.startLoadMore();
        jm.loadDone();
        assertFalse(layout.isLoadingMore());

        layout.startRefresh();
        layout.startLoadMore();
        // loadError is called off the main thread, as a bridge call from the page would be. Its
        // effect is posted to the main looper, so the layout is still refreshing until idle() runs
        // it. join() makes sure the post has happened before the assert.
        Thread page = new Thread(new Runnable() {
            public void run() {
                jm.loadError("网络错误");
            }
        });
        page.start();
        page.join();
        assertTrue(layout.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isRefreshing());
        assertFalse(layout.isLoadingMore());
        // The error message appears in both the header and the footer.
        assertEquals("网络错误", layout.getCustomHeaderView(XRefreshViewHeader.class).getText().toString());
        assertEquals("网络错误", layout.getCustomFooterView(XRefreshViewFooter.class).getText().toString());
    }

    @Test
    public void pageEventReachesTheListenerSetUnderItsName() {
        final StringBuilder fired = new StringBuilder();
        // The listener is registered through a separate MQManager on another activity, and a fire
        // from the browser's bridge still reaches it, so events are matched by name across
        // activities.
        new MQManager(Robolectric.buildActivity(MainActivity.class).setup().get()).setEvent("refresh_list", option -> fired.append("refresh_list"));
        WebBrowserActivity activity = openFromHome(false);
        ((JavaScriptManager) shadowOf(webView(activity)).getJavascriptInterface("JM")).fireEvent("refresh_list");
        assertEquals("refresh_list", fired.toString());
    }
}
