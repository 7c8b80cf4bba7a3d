/*
 * Drives pull-down refresh and paged load-more for a RecyclerView hosted inside an XRefreshView.
 * The constructor builds the adapter by reflection and gives it an empty list. It then routes the
 * view's refresh and load-more gestures to refresh() and loadMore(), which reset state and hand
 * off to the MQRefreshListener. The listener fetches data and reports back through loadData or
 * refreshData. These fill the adapter's list in place, then call success, done or error to stop
 * the indicator, move the page counter and set the header and footer text. page, pageSize and
 * isDone are shared by these calls and decide what the next load asks for.
 */
package m.query.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.refresh.MQRefreshViewFooter;
import m.query.widget.refresh.MQRefreshViewHeader;

/**
 * For the page processing management codes writing the refresh and paging of the RecyclerView,
 * instead of writing the pull-down refresh view to render the data in the Adapter,
 * compared to just pulling the new feature pull-down refresh, which can be universal,
 *
 * also It can automatically manage Page and pageSize,
 * greatly reducing the amount of code that needs to be written
 *
 * This management manages Adapter which inherited MQRecyclerViewAdapter,
 * and uses the pull-down to refresh the RecyclerView's global pull-down refresh
 *
 */
public class MQRefreshRecycleManager<A extends MQRecyclerViewAdapter> implements MQRefreshManager<A> {

    /**
     * recycleView
     */
    MQElement recycleView;
    /**
     * pullRefreshLayout
     */
    MQElement pullRefreshLayout;
    /**
     * recyclerViewAdapter
     */
    A recyclerViewAdapter;
    /**
     * adapterClass
     */
    Class<A> adapterClass;
    /**
     * listener
     */
    MQRefreshListener<A> refreshListener;
    /**
     * pageSize
     */
    int pageSize;
    /**
     * page
     */
    int page;

    /**
     * If the last interface returns that the data is finished (the data size is less than pagesize) the data is finished
     * the pull-down refresh is triggered, false will be returned immediately.
     */
    boolean isDone;

    /**
     * Paged variant: load-more is enabled, and a batch shorter than pageSize marks the data as
     * finished. init runs before the listener is attached because it creates the adapter that the
     * callbacks fill.
     */
    MQRefreshRecycleManager(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, int pageSize, MQRefreshListener<A> refreshListener) {
        this.adapterClass = adapterClass;
        this.pullRefreshLayout = pullRefreshLayout;
        this.recycleView = recycleView;
        this.page = 1;
        this.pageSize = pageSize;
        this.refreshListener = refreshListener;
        init();
        getPullRefreshLayout().loadMoreEnable(true);
        // The XRefreshView callbacks ignore their boolean flags and only forward to refresh and
        // loadMore, which in turn call the MQRefreshListener.
        getPullRefreshLayout().toView(XRefreshView.class).setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
    }

    /**
     * Unpaged variant: load-more is disabled and pageSize keeps its default of 0. In loadData no
     * batch size is below 0, so every non-null load ends in success, never done; for example a
     * 3-item refresh moves page from 1 to 2.
     */
    MQRefreshRecycleManager(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, MQRefreshListener<A> refreshListener) {
        this.adapterClass = adapterClass;
        this.page = 1;
        this.recycleView = recycleView;
        this.pullRefreshLayout = pullRefreshLayout;
        this.refreshListener = refreshListener;
        init();
        getPullRefreshLayout().loadMoreEnable(false);
        getPullRefreshLayout().toView(XRefreshView.class).setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
    }

    /**
     * Initialization management
     */
    void init() {
        // The adapter must exist first, because the header below is built from its context.
        initRecyclerViewAdapter();
        recyclerViewAdapter.getDataSource();
        XRefreshView xRefreshView = getPullRefreshLayout().toView(XRefreshView.class);
        xRefreshView.setCustomHeaderView(new MQRefreshViewHeader(recyclerViewAdapter.$.getContext()));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPinnedTime(500);
        // The footer is kept visible after loading completes, so the message that done or error
        // sets on it stays shown.
        xRefreshView.setHideFooterWhenComplete(false);
    }

    /**
     * init RecyclerView Adapter
     */
    void initRecyclerViewAdapter() {
        A adapter = null;
        try {
            // getConstructor finds only a public constructor whose single parameter is MQManager,
            // and the recycleView element is passed as that argument. A failure is printed and
            // leaves adapter null.
            adapter = adapterClass.getConstructor(MQManager.class).newInstance(recycleView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.recyclerViewAdapter = adapter;
        this.recycleView.toView(RecyclerView.class).setAdapter(this.recyclerViewAdapter);
        // The manager owns this list: setData, addData and clearData change it in place and never
        // replace it, so the adapter keeps reading the same list.
        this.recyclerViewAdapter.setDataSource(new ArrayList<>());
        // The load-more footer is set on the adapter, while the header is set on the XRefreshView
        // in init.
        this.recyclerViewAdapter.setCustomLoadMoreView(new MQRefreshViewFooter(this.recyclerViewAdapter.$.getContext()));
    }

    /**
     * get pull refresh layout
     *
     * @return pullRefreshLayout
     */
    public MQElement getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    /**
     * create Manager use page
     *
     * @param adapterClass      adapterClass
     * @param pullRefreshLayout pullRefreshLayout
     * @param recycleView       recycleView
     * @param pageSize          pageSize
     * @param refreshListener   listener
     * @param <A>               the adapter class
     * @return Manager
     */
    public static <A> MQRefreshRecycleManager create(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, int pageSize, MQRefreshListener refreshListener) {
        return new MQRefreshRecycleManager(adapterClass, pullRefreshLayout, recycleView, pageSize, refreshListener);
    }

    /**
     * create Manager unused page
     *
     * @param adapterClass      adapterClass
     * @param pullRefreshLayout pullRefreshLayout
     * @param recycleView       recycleView
     * @param refreshListener   listener
     * @param <A>               the adapter class
     * @return Manager
     */
    public static <A> MQRefreshRecycleManager create(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, MQRefreshListener refreshListener) {
        // Without a page size, load-more is switched off on the layout.
        return new MQRefreshRecycleManager(adapterClass, pullRefreshLayout, recycleView, refreshListener);
    }


    @Override
    public A getAdapter() {
        return recyclerViewAdapter;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public boolean isDone() {
        return isDone;
    }

    @Override
    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    @Override
    public List getData() {
        return this.recyclerViewAdapter.getDataSource();
    }

    @Override
    public void setData(List data) {
        // A null list is treated as empty, so setData(null) just clears the current items. Items
        // are copied one by one into the adapter's list instead of swapping the list.
        if (data == null) {
            data = new ArrayList();
        }
        if (getData() != null) {
            getData().clear();
            for (Object o : data) {
                getData().add(o);
            }
        }
    }

    @Override
    public void addData(List data) {
        // Null appends nothing, and if the adapter has no list the data is dropped.
        if (data == null) {
            data = new ArrayList();
        }
        if (getData() != null) {
            for (Object o : data) {
                getData().add(o);
            }
        }
    }

    @Override
    public void addData(Object o) {
        if (getData() != null) {
            getData().add(o);
        }
    }

    @Override
    public void clearData() {
        if (getData() != null) {
            getData().clear();
        }
    }

    @Override
    public void refreshData(List data) {
        this.loadData(true, data);
    }

    @Override
    public void loadData(boolean isRefresh, List data) {

        // A refresh with null data reports an error without resetting page or clearing, so the
        // rows already shown stay.
        if (isRefresh) {
            if (data == null) {
                error(true);
                return;
            }
            // A non-null refresh always restarts from page 1 with an empty list before the new
            // batch goes in.
            this.page = 1;
            clearData();
        }

        // Only a load-more can still reach here with null. page and isDone stay as they were, so
        // the next loadMore asks for the same page again.
        if (data == null) {
            error(isRefresh);
            return;
        }

        // Page 1 replaces the list; later pages append to it.
        if (this.page == 1) {
            setData(data);
        } else {
            addData(data);
        }
        // Example with pageSize 10: a refresh returning 10 items calls success, which moves page
        // to 2. A load-more returning 4 items appends them and calls done, which sets isDone and
        // leaves page at 2.
        if (data.size() < this.pageSize) {
            done(isRefresh);
        } else {
            success(isRefresh);
        }
    }

    @Override
    public void loadData(List data) {
        loadData(false, data);
    }

    @Override
    public void refresh() {
        // Resetting isDone and the layout's load-complete flag before calling the listener lets
        // load-more work again after an earlier done.
        this.page = 1;
        this.isDone = false;
        getPullRefreshLayout().toView(XRefreshView.class).setLoadComplete(false);
        if (refreshListener != null) {
            refreshListener.onRefresh(MQRefreshRecycleManager.this);
        }
    }

    @Override
    public void loadMore() {
        // Once done, the listener is not asked again; done(false) just stops the load-more
        // indicator and shows the finished state.
        if (this.isDone) {
            done(false);
        } else {
            if (refreshListener != null) {
                refreshListener.onLoadMore(MQRefreshRecycleManager.this);
            }
        }
    }

    @Override
    public void setRefreshListener(MQRefreshListener<A> refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void success(boolean isRefresh) {
        if (isRefresh) {
            getPullRefreshLayout().refreshStop();
        } else {
            getPullRefreshLayout().refreshLoadMoreStop();
        }
        // page is advanced only on a full batch, so afterwards it names the next page the listener
        // should fetch.
        this.page++;
        this.isDone = false;
        // This notifies the XRefreshView, unlike done and error, which notify the adapter.
        getPullRefreshLayout().toView(XRefreshView.class).notifyDataSetChanged();
    }

    @Override
    public void done(boolean isRefresh) {
        done(isRefresh, null);
    }

    @Override
    public void done(boolean isRefresh, int noMoreData) {
        // The int is a string resource id, turned into text by the layout element before taking
        // the shared path.
        done(isRefresh, pullRefreshLayout.stringResId(noMoreData));
    }

    @Override
    public void done(boolean isRefresh, String message) {
        // isDone stays set until refresh or success clears it, and loadMore checks it to skip the
        // listener.
        this.isDone = true;
        setMessage(message);
        getPullRefreshLayout().refreshLoadMoreDone();
        if (isRefresh) {
            getPullRefreshLayout().refreshStop();
        } else {
            getPullRefreshLayout().refreshLoadMoreStop();
        }
        notifyDataSetChanged();
    }

    @Override
    public void error(boolean isRefresh, String message) {
        // Unlike done, error leaves page and isDone untouched, so the same request can be retried.
        setMessage(message);
        if (isRefresh) {
            getPullRefreshLayout().refreshStop();
        } else {
            getPullRefreshLayout().refreshLoadMoreStop();
        }
        notifyDataSetChanged();
    }

    @Override
    public void error(boolean isRefresh, int errorMessage) {
        error(isRefresh, pullRefreshLayout.stringResId(errorMessage));
    }

    @Override
    public void error(boolean isRefresh) {
        error(isRefresh, null);
    }


    void setFooterMessage(String message) {
        try {
            View customFooterView = getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView();
            // Only these two footer types can show a message. Any other footer is left alone, and
            // an exception here is printed without reaching the caller.
            if (customFooterView instanceof XRefreshViewFooter) {
                getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class)
                        .setMessage(message);
            } else if (customFooterView instanceof MQRefreshViewFooter) {
                getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView(MQRefreshViewFooter.class)
                        .setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setHeaderMessage(String message) {
        try {
            // Same type check as the footer: XRefreshViewHeader, or the MQRefreshViewHeader that
            // init installs.
            View customHeaderView = getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView();
            if (customHeaderView instanceof XRefreshViewHeader) {
                getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class)
                        .setMessage(message);
            } else if (customHeaderView instanceof MQRefreshViewHeader) {
                getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView(MQRefreshViewHeader.class)
                        .setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header and footer get the same text, null included.
     */
    void setMessage(String message) {
        setHeaderMessage(message);
        setFooterMessage(message);
    }

    void notifyDataSetChanged() {
        // Guards the case where the adapter was never created.
        if (this.recyclerViewAdapter != null) {
            this.recyclerViewAdapter.notifyDataSetChanged();
        }
    }

}
