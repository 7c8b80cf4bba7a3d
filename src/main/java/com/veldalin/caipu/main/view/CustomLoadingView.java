/*
 * Builds a transparent RelativeLayout that inflates a loading layout and shows an HTML page from
 * the assets in a web view whose background is fully see-through.
 */
package com.veldalin.caipu.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.veldalin.caipu.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {

    @MQBindElement(R.id.wvLoading)
    MQElement wvLoading;

    MQElement $ = new MQElement(this);

    public CustomLoadingView(Context context) {
        super(context);
        $.layoutInflateResId(R.layout.view_custom_loading, $);
        // Must run after inflation and before wvLoading is used, since binding fills that field
        // from the inflated views.
        $.binder(this);
        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);
        wvLoading.webResponsive();
        wvLoading.webLoadHtml($.assetsFile("loading.html"));
        wvLoading.toView(WebView.class).setBackgroundColor(Color.TRANSPARENT);
        wvLoading.toView(WebView.class).getBackground().setAlpha(0);
    }

}
