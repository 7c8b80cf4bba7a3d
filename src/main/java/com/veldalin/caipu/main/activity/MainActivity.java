/*
 * Home screen that shows a mobile web page in a library web element, with a loading overlay, page
 * cleanup and an error view. load starts the request with the overlay on and both the page and the
 * error view hidden; onPageFinished then either counts a home visit, injects the page changes from
 * removeWebHtml and shows the page, or shows the error view and its refresh button. A main-frame
 * error recorded in mIsLoadSuccess decides which branch runs. Valid link URLs open in NextActivity
 * instead of this page.
 */
package com.veldalin.caipu.main.activity;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.caipu.R;
import com.veldalin.caipu.manager.ManagerFactory;
import com.veldalin.caipu.manager.app.impls.JavaScriptManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class MainActivity extends BaseMainActivity {

    @MQBindElement(R.id.wl_main)
    MQElement wlMain; // 主体界面

    @MQBindElement(R.id.ll_network_fail)
    MQElement llNetworkFail; // 网络请求失败显示出来的布局

    @MQBindElement(R.id.btn_refresh)
    MQElement btnRefresh; // 点击刷新信息

    //加载网页过程中是否出现错误
    boolean mIsLoadSuccess = true;

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInit() {
        setPressBackTwiceFinishApp(true); // back连击退出app功能

        wlMain.webResponsive(); // 加载自适应屏幕内容
        wlMain.refreshEnable(false); // 是否可刷新
        wlMain.pullUpWhenLoadCompletedEnable(false); // 上拉加载完毕后的内容
        wlMain.scrollPullDownEnable(false); // 当滚动到顶部时是否可以出发下拉操作
        wlMain.scrollPullUpEnable(false); // 当滚动到底部时是否可以出发上拉操作
        wlMain.webAllowOpenUrlInApp(); // 在app里面再打开Url时，在当前界面内显示
        wlMain.webHideProgress(true); // 隐藏网页加载进度
        // The name JM matches window.JM used by the back() script injected in removeWebHtml.
        wlMain.webJSInterface(new JavaScriptManager($), "JM"); // 注册JS交互接口
        load();

        wlMain.webViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mIsLoadSuccess) {
                    // 统计用户进入首页次数
                    ManagerFactory.instance($).createTongjiManager().onOpenHome();

                    removeWebHtml(view); // 处理html上的元素

                    wlMain.visible(View.VISIBLE);
                } else {
                    wlMain.visible(View.GONE);
                    llNetworkFail.visible(View.VISIBLE);

                    // Refresh opens a new MainActivity and finishes this one, so the new instance
                    // starts with mIsLoadSuccess true again; this class never resets the flag
                    // itself.
                    btnRefresh.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement e) {
                            MainActivity.this.startActivityAnimate(MainActivity.class);
                            finish();
                        }
                    });
                    $.toast("加载失败");
                }
                // The overlay closes in both branches.
                closeLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Valid URLs open in NextActivity and are consumed here; anything else stays in
                // this web view.
                if ($.util().url().valid(url)) {
                    NextActivity.open(MainActivity.this, url);
                    return true;
                } else {
                    // 返回false，表示由当前的webview来加载url
                    return false;
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources such as images are ignored; only a failed main page marks
                // the load as failed.
                if (request.isForMainFrame()) mIsLoadSuccess = false;
            }
        });
    }

    // 加载URL
    void load() {
        openLoading();
        wlMain.webLoadUrl("https://m.chinacaipu.com/");
        // Both views stay hidden until onPageFinished picks one.
        wlMain.visible(View.GONE);
        llNetworkFail.visible(View.GONE);
    }
}
