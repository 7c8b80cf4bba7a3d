/*
 * Shows a page in an in-app browser under a nav bar. onInit gives the wl_main XRefreshView a
 * header and footer and turns on load-more. It lets links load in place and exposes the "JM"
 * interface. Last, it loads the url extra, or the html extra when no url was passed.
 */
package com.veldalin.caipu.main.activity;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.veldalin.caipu.R;
import com.veldalin.caipu.manager.ManagerFactory;
import com.veldalin.caipu.manager.app.impls.AppManager;

import m.query.main.MQElement;

/**
 * 应用内浏览器: shows the url (or html) it is given, with the "JM" interface
 */
public class WebBrowserActivity extends BaseActivity {

    MQElement webLayout; // 网页外的刷新布局

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInit() {
        showNavBar(getString(R.string.app_name), true);

        webLayout = $.element(R.id.wl_main);
        webLayout.toView(XRefreshView.class).setCustomHeaderView(new XRefreshViewHeader(this));
        webLayout.toView(XRefreshView.class).setCustomFooterView(new XRefreshViewFooter(this));
        webLayout.loadMoreEnable(true);
        webLayout.webResponsive();
        // Sets a plain WebViewClient, so clicked links stay in this WebView.
        webLayout.webAllowOpenUrlInApp();
        webLayout.webJSInterface(ManagerFactory.instance($).createJavaScriptManager(), "JM");

        // The url extra wins; the html extra is read only when the url is null.
        String url = getIntent().getStringExtra(AppManager.STRING_EXTRA_URL);
        if (url != null)
            webLayout.webLoadUrl(url);
        else
            webLayout.webLoadHtml(getIntent().getStringExtra(AppManager.STRING_EXTRA_HTML));
    }

    /**
     * Gives callers the same element that onInit configured.
     */
    public MQElement getWebLayout() {
        return webLayout;
    }
}
