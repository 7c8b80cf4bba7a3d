/*
 * Exposes methods to page JavaScript and turns each call into a named MQManager event whose
 * listener acts on the activity, either closing it or stopping the indicators of
 * WebBrowserActivity's web layout. Each bridge method sets its listener and then fires the event,
 * so a handler is always in place when the event fires. On a load error, the error text is also
 * shown in the refresh header and footer.
 */
package com.veldalin.caipu.manager.app.impls;

import android.webkit.JavascriptInterface;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.veldalin.caipu.main.activity.WebBrowserActivity;
import com.veldalin.caipu.manager.ManagerFactory;
import com.veldalin.caipu.manager.app.interfaces.IAppManager;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQJavaScriptManager;

/**
 * js 函数
 */
public class JavaScriptManager extends MQJavaScriptManager {

    /**
     * Field initializers run after super(mqManager) returns, so this uses whatever $ the
     * superclass holds by then.
     */
    IAppManager appManager = ManagerFactory.instance($).createAppManager();

    public JavaScriptManager(MQManager mqManager) {
        super(mqManager);
    }

    @JavascriptInterface
    public void back() {
        // The listener is set on each call, before the fire below, so the event always has a
        // handler when it fires.
        $.setEvent("webview_back", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                $.finish();
            }
        });
        $.fireEvent("webview_back", true);
    }

    @JavascriptInterface
    public void openUrlInApp(String url) {
        appManager.openUrlInApp(url);
    }

    @JavascriptInterface
    public void loadDone() {
        $.setEvent("webview_load_done", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                // When no WebBrowserActivity is returned, the event does nothing.
                WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        $.fireEvent("webview_load_done", true);
    }

    @JavascriptInterface
    public void loadSuccess() {
        $.setEvent("webview_load_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        $.fireEvent("webview_load_success", true);
    }

    @JavascriptInterface
    public void loadError(final String message) {
        $.setEvent("webview_load_error", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                    // Unlike done and success, an error stops both the pull-refresh and load-more
                    // indicators and then shows the message.
                    webBrowserActivity.getWebLayout().refreshStop();
                    setMessage(message);
                }
            }
        });
        $.fireEvent("webview_load_error", true);
    }

    @JavascriptInterface
    public void fireEvent(String event) {
        // Fires the named event without setting any listener, so it only reaches listeners already
        // set for that name.
        $.fireEvent(event);
    }

    void setHeaderMessage(String message) {
        // Exceptions, such as a failed cast to XRefreshView or a missing custom header, are
        // printed and ignored so the bridge call does not fail.
        try {
            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
            if (webBrowserActivity != null) {
                webBrowserActivity.getWebLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class).setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setFooterMessage(String message) {
        try {
            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
            if (webBrowserActivity != null) {
                webBrowserActivity.getWebLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class).setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the same text in both the header and the footer; if one part fails, the other still
     * runs.
     */
    void setMessage(String message) {
        setHeaderMessage(message);
        setFooterMessage(message);
    }
}
