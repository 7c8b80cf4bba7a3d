/*
 * Robolectric tests for MQRefreshRecycleManager, which drives an XRefreshView with a RecyclerView
 * inside. The listener appends each refresh or load-more call, with the page the manager reports,
 * to `calls`. The layout's startRefresh and startLoadMore play the user's pulls. loadData ends the
 * running pull and adds the page to the data. In paged mode, a page shorter than the page size
 * marks the list done.
 */
package m.query.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.refresh.MQRefreshViewFooter;
import m.query.widget.refresh.MQRefreshViewHeader;

@RunWith(RobolectricTestRunner.class)
public class MQRefreshRecycleManagerTest {

    /**
     * The manager is given only this class, and getAdapter returns an instance of it, so the
     * manager builds the adapter itself.
     */
    public static class TextAdapter extends MQRecyclerViewAdapter<RecyclerView.ViewHolder> {
        public TextAdapter(MQManager $) {
            super($);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(getDataSource().get(position)));
        }
    }

    XRefreshView layout;
    StringBuilder calls = new StringBuilder();

    /**
     * Builds a fresh activity, layout and list each time. The paged form passes 2 as the page
     * size. The unpaged form leaves it out.
     */
    MQRefreshRecycleManager create(boolean paged) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new XRefreshView(activity);
        RecyclerView list = new RecyclerView(activity);
        layout.addView(list);
        MQRefreshManager.MQRefreshListener listener = new MQRefreshManager.MQRefreshListener() {
            public void onRefresh(MQRefreshManager manager) {
                calls.append("refresh").append(manager.getPage()).append(' ');
            }

            public void onLoadMore(MQRefreshManager manager) {
                calls.append("more").append(manager.getPage()).append(' ');
            }
        };
        return paged ? MQRefreshRecycleManager.create(TextAdapter.class, new MQElement(layout), new MQElement(list), 2, listener)
                : MQRefreshRecycleManager.create(TextAdapter.class, new MQElement(layout), new MQElement(list), listener);
    }

    @Test
    public void pagesAreRequestedLoadedAndEnded() {
        MQRefreshRecycleManager manager = create(true);
        assertTrue(manager.getAdapter() instanceof TextAdapter);
        layout.startRefresh();
        // Ends the refresh that startRefresh began and fills the list with the first page.
        manager.loadData(true, Arrays.asList("a", "b"));
        assertFalse(layout.isRefreshing());
        layout.startLoadMore();
        manager.loadData(Arrays.asList("c", "d"));
        assertFalse(layout.isLoadingMore());
        layout.startLoadMore();
        manager.loadData(Collections.singletonList("e"));
        // Pages count from 1. The refresh asks for page 1, and each load-more asks for the next
        // page.
        assertEquals("refresh1 more2 more3 ", calls.toString());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), manager.getData());
        assertEquals(5, manager.getAdapter().getItemCount());
        // The last page had one item, fewer than the page size of 2, so both the manager and the
        // layout mark the end.
        assertTrue(manager.isDone() && layout.isLoadComplete());

        // Once done, loadMore calls the listener no more.
        manager.loadMore();
        assertEquals("refresh1 more2 more3 ", calls.toString());
        // A refresh clears the end mark on both sides and asks for page 1 again. refreshData then
        // replaces the whole list.
        manager.refresh();
        assertFalse(manager.isDone() || layout.isLoadComplete());
        manager.refreshData(Collections.singletonList("f"));
        assertEquals(Collections.singletonList("f"), manager.getData());
        assertEquals("refresh1 more2 more3 refresh1 ", calls.toString());
    }

    @Test
    public void failedLoadKeepsTheListAndShowsTheMessage() {
        MQRefreshRecycleManager manager = create(true);
        manager.loadData(true, Arrays.asList("a", "b"));
        layout.startRefresh();
        // A null page ends the refresh but leaves the list as it was.
        manager.loadData(true, null);
        assertFalse(layout.isRefreshing());
        assertEquals(Arrays.asList("a", "b"), manager.getData());

        // The message is shown in both the header and the footer. done then sets the footer's text
        // on its own.
        manager.error(false, "网络错误");
        assertEquals("网络错误", layout.getCustomHeaderView(MQRefreshViewHeader.class).getText().toString());
        assertEquals("网络错误", layout.getCustomFooterView(MQRefreshViewFooter.class).getText().toString());
        manager.done(false, "没有更多了");
        assertEquals("没有更多了", layout.getCustomFooterView(MQRefreshViewFooter.class).getText().toString());
    }

    @Test
    public void unpagedListHasNoLoadMoreAndNeverEnds() {
        MQRefreshRecycleManager manager = create(false);
        // Without a page size, load-more is off, so the pull-up does not start. Loads only append,
        // and the list is never done.
        layout.startLoadMore();
        assertFalse(layout.isLoadingMore());
        manager.loadData(Collections.singletonList("a"));
        manager.loadData(Collections.singletonList("b"));
        assertEquals(Arrays.asList("a", "b"), manager.getData());
        assertFalse(manager.isDone());
    }
}
