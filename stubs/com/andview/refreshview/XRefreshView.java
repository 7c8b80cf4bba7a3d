/*
 * Stand-in for the XRefreshView library (com.andview.refreshview), which no package registry
 * serves: a vertical layout of header, content and footer that keeps the refresh and load-more
 * state that the project sets and reads. It draws no pull animation; startRefresh and
 * startLoadMore stand for the user's pull down and pull up.
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    boolean pullRefreshEnable = true;
    boolean pullLoadEnable = false;
    boolean pullUpWhenLoadCompleted = false;
    boolean scrollPullDownEnable = true;
    boolean scrollPullUpEnable = true;
    boolean refreshing;
    boolean loadingMore;
    boolean loadComplete;
    boolean pinnedContent;
    int pinnedTime;
    boolean hideFooterWhenComplete = true;
    View headerView;
    View footerView;
    SimpleXRefreshListener listener;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setScrollPullDownEnable(boolean enable) {
        scrollPullDownEnable = enable;
    }

    public void setScrollPullUpEnable(boolean enable) {
        scrollPullUpEnable = enable;
    }

    public void setPinnedContent(boolean pinnedContent) {
        this.pinnedContent = pinnedContent;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    /**
     * The user's pull down: starts a refresh when refresh is enabled and none is running.
     */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) return;
        refreshing = true;
        if (listener != null) listener.onRefresh(true);
    }

    /**
     * The user's pull up: starts a load-more when enabled, not running, and not complete (unless
     * pulling up after completion is allowed).
     */
    public void startLoadMore() {
        if (!pullLoadEnable || loadingMore || (loadComplete && !pullUpWhenLoadCompleted)) return;
        loadingMore = true;
        if (listener != null) listener.onLoadMore(false);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (footerView != null) footerView.setVisibility(complete && hideFooterWhenComplete ? GONE : VISIBLE);
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) removeView(headerView);
        headerView = header;
        addView(header, 0);
    }

    /**
     * The footer; for a RecyclerView content, the adapter's load-more view.
     */
    public void setCustomFooterView(View footer) {
        if (footerView != null) removeView(footerView);
        footerView = footer;
        addView(footer);
    }

    public View getCustomHeaderView() {
        return headerView;
    }

    public <T extends View> T getCustomHeaderView(Class<T> headerClass) {
        return headerClass.cast(headerView);
    }

    public View getCustomFooterView() {
        return footerView;
    }

    public <T extends View> T getCustomFooterView(Class<T> footerClass) {
        return footerClass.cast(footerView);
    }

    /**
     * Redraws a RecyclerView content's rows.
     */
    public void notifyDataSetChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() != null) {
                ((RecyclerView) child).getAdapter().notifyDataSetChanged();
            }
        }
    }
}
