/*
 * Shows one linked page in the shared main layout: open puts the url in the intent and starts a
 * new screen, and onInit loads that url into the wl_main element while it is hidden. The page is
 * revealed once it finishes loading. Links that pass the url check open a further NextActivity
 * instead of loading in place, so each level is its own screen.
 */
package com.veldalin.caipu.main.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.caipu.R;
import com.veldalin.caipu.manager.ManagerFactory;
import com.veldalin.caipu.manager.app.impls.AppManager;

import m.query.main.MQElement;

/**
 * 下一级页面: shows a linked page as the home screen does
 */
public class NextActivity extends BaseMainActivity {

    MQElement wlMain; // 主体界面

    public static void open(BaseActivity activity, String url) {
        Intent intent = new Intent(activity, NextActivity.class);
        intent.putExtra(AppManager.STRING_EXTRA_URL, url);
        activity.startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInit() {
        wlMain = $.element(R.id.wl_main);
        wlMain.webResponsive();
        // refreshView casts to XRefreshView, so wl_main must be that layout; the web calls reach
        // the WebView inside it through findWebView.
        wlMain.refreshEnable(false);
        // True removes the chrome client, so load progress reaches no progress bar.
        wlMain.webHideProgress(true);
        wlMain.webJSInterface(ManagerFactory.instance($).createJavaScriptManager(), "JM");
        // This client replaces any WebViewClient set on the WebView before.
        wlMain.webViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                removeWebHtml(view);
                // Shows the element that was hidden at the end of onInit.
                wlMain.visible(View.VISIBLE);
                closeLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ($.util().url().valid(url)) {
                    open(NextActivity.this, url);
                    // True keeps this WebView from loading the link; false lets it load urls that
                    // fail the check.
                    return true;
                }
                return false;
            }
        });

        openLoading();
        wlMain.webLoadUrl(getIntent().getStringExtra(AppManager.STRING_EXTRA_URL));
        // Hidden right after the load starts; onPageFinished shows it again.
        wlMain.visible(View.GONE);
    }
}
