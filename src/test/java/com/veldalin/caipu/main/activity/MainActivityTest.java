/*
 * Exercises the home screen's WebViewClient callbacks directly, without a network. A finished page
 * records a home visit, injects a script and swaps the loading dialog for the page. A main-frame
 * error shows the failure panel instead. Links go to NextActivity, and back must be pressed twice
 * within two seconds to exit. open() builds a fresh activity before each test and takes the
 * WebView and its client from the shadow.
 */
package com.veldalin.caipu.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.veldalin.caipu.manager.app.impls.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    WebView webView;
    WebViewClient client;

    @Before
    public void open() {
        StatService.events.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // wlMain wraps the web layout, and its first child is the WebView.
        webView = (WebView) activity.wlMain.toView(android.view.ViewGroup.class).getChildAt(0);
        // This is the client the activity installed, so the tests can call its callbacks the way
        // the WebView would.
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Only isForMainFrame matters to these tests. true stands for the page itself, and false for a
     * sub-resource such as an image or script.
     */
    static WebResourceRequest request(final boolean forMainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://m.chinacaipu.com/"); }
            public boolean isForMainFrame() { return forMainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * A host lookup failure; its code and description are passed in but never asserted.
     */
    static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    @Test
    public void finishedHomePageIsRecordedScriptedAndShown() {
        // Until a page finishes, the web layout stays hidden and the loading dialog stays up.
        assertEquals(View.GONE, activity.wlMain.toView().getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The http form of the address is passed here, and the home visit is still recorded.
        client.onPageFinished(webView, "http://m.chinacaipu.com/");

        assertTrue(StatService.events.contains("onEvent:2:进入首页"));
        // The footer-hiding script is the last URL loaded once the page finishes.
        assertEquals("javascript:hideByClass('footer');", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.wlMain.toView().getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadErrorShowsTheFailureAndRefreshOpensANewHome() {
        // The error comes before the finish, and the finish that follows must not undo the failure
        // state.
        client.onReceivedError(webView, request(true), ERROR);
        client.onPageFinished(webView, "http://m.chinacaipu.com/");

        assertEquals(View.GONE, activity.wlMain.toView().getVisibility());
        assertEquals(View.VISIBLE, activity.llNetworkFail.toView().getVisibility());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(StatService.events.contains("onEvent:2:进入首页"));

        // Refresh starts a new MainActivity and finishes this one instead of reloading in place.
        activity.btnRefresh.toView().performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedImageOrScriptLeavesTheHomePageShown() {
        // A sub-resource error is ignored, so the page is still shown.
        client.onReceivedError(webView, request(false), ERROR);
        client.onPageFinished(webView, "https://m.chinacaipu.com/");

        assertEquals(View.VISIBLE, activity.wlMain.toView().getVisibility());
        assertEquals(View.GONE, activity.llNetworkFail.toView().getVisibility());
    }

    @Test
    public void httpLinksOpenNextActivityAndOthersStayInTheWebView() {
        // true means the client handled the link itself, starting NextActivity with the URL as an
        // extra instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.chinacaipu.com/a.html"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.chinacaipu.com/a.html", next.getStringExtra(AppManager.STRING_EXTRA_URL));

        // A non-http scheme returns false, leaving it to the WebView, and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // The first press consumes back and only shows the exit prompt.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Waiting past two seconds puts the next press outside the window, so it counts as a first
        // press again. Resetting the toasts makes the assert see a new prompt, not the old one.
        Thread.sleep(2100); // the window is measured on the wall clock
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second press inside the window finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
