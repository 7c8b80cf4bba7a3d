package m.query.main.optimize;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Adapter over a list that its subclass shows, one row an item. Subclasses keep a public
 * (MQManager) constructor, through which MQRefreshRecycleManager makes them.
 */
public abstract class MQRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public MQManager $;
    List dataSource;

    public MQRecyclerViewAdapter(MQManager $) {
        this.$ = $;
    }

    public List getDataSource() {
        return dataSource;
    }

    public void setDataSource(List dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * The load-more view becomes the footer of the XRefreshView around this adapter's list.
     */
    public void setCustomLoadMoreView(View loadMoreView) {
        ViewParent parent = $ instanceof MQElement ? ((MQElement) $).toView().getParent() : null;
        if (parent instanceof XRefreshView) ((XRefreshView) parent).setCustomFooterView(loadMoreView);
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }
}
