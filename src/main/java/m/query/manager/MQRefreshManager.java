/*
 * Contract for a manager that pages a list shown by an adapter of type A. It tracks the page, the
 * page size and whether all data has arrived, and holds the list itself. It reports each refresh
 * or load-more outcome through success, done and error, where a boolean says which of the two it
 * ends. Listeners receive the manager itself.
 */
package m.query.manager;

import java.util.List;

/**
 * Refresh and paging of a list shown by an adapter of type A.
 */
public interface MQRefreshManager<A> {

    interface MQRefreshListener<A> {
        void onRefresh(MQRefreshManager<A> manager);

        void onLoadMore(MQRefreshManager<A> manager);
    }

    A getAdapter();

    int getPage();

    void setPage(int page);

    int getPageSize();

    void setPageSize(int pageSize);

    boolean isDone();

    void setIsDone(boolean isDone);

    List getData();

    void setData(List data);

    void addData(List data);

    void addData(Object o);

    void clearData();

    void refreshData(List data);

    void loadData(boolean isRefresh, List data);

    void loadData(List data);

    void refresh();

    void loadMore();

    void setRefreshListener(MQRefreshListener<A> refreshListener);

    void success(boolean isRefresh);

    void done(boolean isRefresh);

    void done(boolean isRefresh, int noMoreData);

    void done(boolean isRefresh, String message);

    void error(boolean isRefresh, String message);

    void error(boolean isRefresh, int errorMessage);

    void error(boolean isRefresh);
}
