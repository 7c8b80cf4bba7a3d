/*
 * Holds one tab's settings, read once from its XML attributes when inflated, and builds that tab's
 * fragment on request. Only the attribute constructor exists, so the view is meant to come from
 * layout XML. The owning bar reads the getters.
 */
package m.query.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import m.query.R;

/**
 * One tab of an MQTabBarLayout, written as its XML child: title, icons and the fragment class.
 */
public class MQTabBarItemView extends View {
    String title;
    int selectIcon;
    int unSelectIcon;
    String fragmentClass;

    public MQTabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MQTabBarItemView);
        title = ta.getString(R.styleable.MQTabBarItemView_tab_item_title);
        // A missing icon attribute gives 0, which is not a valid resource id.
        selectIcon = ta.getResourceId(R.styleable.MQTabBarItemView_tab_item_select_icon, 0);
        unSelectIcon = ta.getResourceId(R.styleable.MQTabBarItemView_tab_item_unselect_icon, 0);
        fragmentClass = ta.getString(R.styleable.MQTabBarItemView_tab_item_fragment);
        // The TypedArray must be recycled, and all values are copied out before that happens.
        ta.recycle();
    }

    public String getTitle() {
        return title;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public int getUnSelectIcon() {
        return unSelectIcon;
    }

    public Fragment getFragment() {
        // Each call creates a new fragment from the class name in XML, so a missing or wrong name
        // fails here at runtime rather than at inflation.
        return Fragment.instantiate(getContext(), fragmentClass);
    }
}
