/*
 * Wraps one View with its own $, built from the view's context, so every MQManager call also works
 * from an element. Setters return the element, so calls can be chained. Typed setters cast the
 * view with toView(Class), which throws ClassCastException when the view has another type. The web
 * methods find the WebView again on each call through findWebView, which accepts the view itself
 * or any descendant. The refresh methods need the view itself to be an XRefreshView.
 */
package m.query.main;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.CommonTabLayout;

import m.query.widget.base.MQNavBar;

/**
 * One view with the $ of its context: finds children, sets what the view shows, and drives the
 * WebView or XRefreshView that it is or holds.
 */
public class MQElement extends MQManager {
    View view;

    public MQElement(View view) {
        // Passes the view's context up, so getActivity and resource calls resolve from the screen
        // that holds this view.
        super(view.getContext());
        this.view = view;
    }

    public interface MQOnClickListener {
        void onClick(MQElement element);
    }

    public View toView() {
        return view;
    }

    /**
     * Class.cast throws ClassCastException when the view is not of viewClass.
     */
    public <T> T toView(Class<T> viewClass) {
        return viewClass.cast(view);
    }

    public MQNavBar toNavBar() {
        return toView(MQNavBar.class);
    }

    public Toolbar toToolbar() {
        return toView(Toolbar.class);
    }

    public CommonTabLayout toCommonTabLayout() {
        return toView(CommonTabLayout.class);
    }

    public MQElement find(int id) {
        // findViewById also matches the view itself; no match gives a null element, not an element
        // wrapping null.
        View child = view.findViewById(id);
        return child == null ? null : element(child);
    }

    public MQElement id(int id) {
        return find(id);
    }

    public MQElement add(MQElement element) {
        // This view must be a ViewGroup, and Android throws IllegalStateException if the added
        // view already has a parent.
        toView(ViewGroup.class).addView(element.toView());
        return this;
    }

    public MQElement visible(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public MQElement click(final MQOnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this element, not the raw View.
                listener.onClick(MQElement.this);
            }
        });
        return this;
    }

    public MQElement text(String text) {
        toView(TextView.class).setText(text);
        return this;
    }

    public MQElement textColor(int color) {
        toView(TextView.class).setTextColor(color);
        return this;
    }

    public MQElement textColorResId(int colorResId) {
        // The id is resolved to a color value first, so passing a raw color here would be read as
        // a resource id.
        return textColor(colorResId(colorResId));
    }

    public MQElement image(int imageResId) {
        toView(ImageView.class).setImageResource(imageResId);
        return this;
    }

    public MQElement image(Drawable drawable) {
        toView(ImageView.class).setImageDrawable(drawable);
        return this;
    }

    public MQElement image(Bitmap bitmap) {
        toView(ImageView.class).setImageBitmap(bitmap);
        return this;
    }

    /**
     * The WebView this element is, or the first one among its children.
     */
    WebView webView() {
        return findWebView(view);
    }

    /**
     * Depth-first in child order: if child 0 holds a WebView deep inside and child 1 is a WebView,
     * the nested one in child 0 is returned. webView() is null when the tree has none, so the web
     * methods need one.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) return webView;
            }
        }
        return null;
    }

    public MQElement webResponsive() {
        // Wide viewport plus overview mode lay the page out at its viewport width, then zoom out
        // to fit the screen.
        webView().getSettings().setUseWideViewPort(true);
        webView().getSettings().setLoadWithOverviewMode(true);
        return this;
    }

    /**
     * Links load in this WebView instead of the system browser.
     */
    public MQElement webAllowOpenUrlInApp() {
        // A client with no overrides; it replaces any client set earlier, including one from
        // webViewClient.
        webView().setWebViewClient(new WebViewClient());
        return this;
    }

    /**
     * Shown, the load progress goes to the activity's window progress bar.
     */
    public MQElement webHideProgress(boolean isHide) {
        // WebView reports 0..100 and Activity.setProgress takes 0..10000, so 45 becomes 4500; null
        // removes the chrome client altogether.
        webView().setWebChromeClient(isHide ? null : new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getActivity() != null) getActivity().setProgress(newProgress * 100);
            }
        });
        return this;
    }

    public MQElement webJSInterface(Object jsInterface, String name) {
        // JavaScript must be on for the page to call the object, and only pages loaded after this
        // call see it.
        webView().getSettings().setJavaScriptEnabled(true);
        webView().addJavascriptInterface(jsInterface, name);
        return this;
    }

    public MQElement webViewClient(WebViewClient webViewClient) {
        webView().setWebViewClient(webViewClient);
        return this;
    }

    public MQElement webLoadUrl(String url) {
        webView().loadUrl(url);
        return this;
    }

    public MQElement webLoadHtml(String html) {
        // With a null base url the page's base is about:blank, so relative links in the html
        // resolve to no site.
        webView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return this;
    }

    XRefreshView refreshView() {
        // A plain cast: refresh calls fail on an element whose view is the WebView itself or any
        // other type.
        return toView(XRefreshView.class);
    }

    public MQElement refreshEnable(boolean enable) {
        refreshView().setPullRefreshEnable(enable);
        return this;
    }

    public MQElement loadMoreEnable(boolean enable) {
        refreshView().setPullLoadEnable(enable);
        return this;
    }

    public MQElement pullUpWhenLoadCompletedEnable(boolean enable) {
        refreshView().enablePullUpWhenLoadCompleted(enable);
        return this;
    }

    public MQElement scrollPullDownEnable(boolean enable) {
        refreshView().setScrollPullDownEnable(enable);
        return this;
    }

    public MQElement scrollPullUpEnable(boolean enable) {
        refreshView().setScrollPullUpEnable(enable);
        return this;
    }

    public MQElement refreshStop() {
        refreshView().stopRefresh();
        return this;
    }

    public MQElement refreshLoadMoreStop() {
        refreshView().stopLoadMore();
        return this;
    }

    public MQElement refreshLoadMoreDone() {
        // Marks the XRefreshView's loading as complete.
        refreshView().setLoadComplete(true);
        return this;
    }
}
