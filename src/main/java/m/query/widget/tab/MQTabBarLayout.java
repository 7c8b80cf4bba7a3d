/*
 * Combines a tab strip with a fragment pager and keeps the two in step: a tap on a tab moves the
 * pager, and a page change, by swipe or by code, moves the tab strip. init inflates one of two
 * layouts chosen by the tab_type attribute and adds it as the first child, and updateUI pushes the
 * stored colors and scroll flag onto the strip and pager. Tab items come either from setItems or
 * from MQTabBarItemView children declared in XML, which onAttachedToWindow turns into items and
 * removes. An optional listener hears when items are set, may veto a tapped tab, and hears each
 * selected page.
 */
package m.query.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import m.query.R;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.base.MQLinearLayout;
import m.query.widget.base.MQViewPage;

public class MQTabBarLayout extends MQLinearLayout {

    MQElement fsMain;
    MQElement tlMain;
    /**
     * Last accepted position; a vetoed tap restores the tab strip to it.
     */
    int mCurrentPosition = 0;


    private ArrayList<CustomTabEntity> tabBarItems = new ArrayList<>();
    int mDefaultTab = 0;

    int mBgResid;
    int mBgColor;
    int mTextUnselectColor;
    int mTextSelectColor;
    //处于两个tab之间是否能滑动
    boolean mTabContentScroll;
    //选中底部控件时内是否切换时滚动动画
    boolean mTabContentChangeScroll;
    int mType = 0;

    public MQTabBarLayout(Context context) {
        super(context);
        init(context);
    }

    public MQTabBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // $ is already usable here because the MQLinearLayout constructor created it; all
        // attributes must be read before init, which reads mType to choose the layout.
        TypedArray ta = $.obtainStyledAttr(attrs, R.styleable.MQTabBarLayout);
        // Both background fields come from the same tab_bar_bg attribute; when both end up
        // nonzero, updateUI applies the resource first and the color last, so the color wins.
        mBgResid = ta.getResourceId(R.styleable.MQTabBarLayout_tab_bar_bg, 0);
        mBgColor = ta.getColor(R.styleable.MQTabBarLayout_tab_bar_bg, 0);
        mTextUnselectColor = ta.getColor(R.styleable.MQTabBarLayout_tab_bar_text_unselect_color, 0);
        mTextSelectColor = ta.getColor(R.styleable.MQTabBarLayout_tab_bar_text_select_color, 0);

        mTabContentScroll = ta.getBoolean(R.styleable.MQTabBarLayout_tab_content_scroll, false);
        mTabContentChangeScroll = ta.getBoolean(R.styleable.MQTabBarLayout_tab_content_change_scroll, false);

        mType = ta.getInt(R.styleable.MQTabBarLayout_tab_type, 0);

        setDefaultTab(ta.getInt(R.styleable.MQTabBarLayout_tab_bar_default_position, 0));
        ta.recycle();
        init(context);
    }

    MQTabBarLayoutListener tabBarLayoutListener;

    public interface MQTabBarLayoutListener {
        void onSetItems(List<MQTabBarItem> tabItems);

        /**
         * Receives the item at the tapped position, not the previously selected one; returning
         * false keeps the current tab and leaves the pager where it is.
         */
        boolean onSelectItem(int position, MQTabBarItem oldItem);

        /**
         * Called from the pager's page change listener with the item at the new position whenever
         * the page changes, by swipe, by tab tap or by setCurrentItem.
         */
        void onSelectedItem(int position, MQTabBarItem oldItem);
    }

    public void setTabBarLayoutListener(MQTabBarLayoutListener tabBarLayoutListener) {
        this.tabBarLayoutListener = tabBarLayoutListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Child views declared in XML after the inflated tab bar become tab items
        int count = getChildCount();
        // Once the XML children have been removed, a later attach sees only the bar and leaves the
        // items alone.
        if (count > 1) {
            ArrayList<CustomTabEntity> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    // Index 0 is the bar added in init, so each pass reads and removes the child
                    // at index 1 and the rest shift down; with 4 children the loop takes the three
                    // XML views in XML order. Every child after the first must be an
                    // MQTabBarItemView.
                    MQTabBarItemView itemView = (MQTabBarItemView) getChildAt(1);
                    items.add(new MQTabBarItem(
                            itemView.getTitle(),
                            itemView.getSelectIcon(),
                            itemView.getUnSelectIcon(),
                            itemView.getFragment()
                    ));
                    removeViewAt(1);
                }
            }
            setItems(items);
        }
    }

    void init(Context context) {
        $ = new MQManager(context);
        MQElement element;
        if (mType == 0) {
            element = $.layoutInflateResId(R.layout.widge_layout_tab_bar);
        } else {
            element = $.layoutInflateResId(R.layout.widge_top_layout_tab_bar);
        }
        fsMain = element.id(R.id.fs_main);
        tlMain = element.id(R.id.tl_main);


        // Adding the bar during the constructor makes it child 0, ahead of any children the XML
        // inflater adds afterwards, which onAttachedToWindow relies on.
        addView(element.toView());
        updateUI();
        $.util().log().info(MQTabBarLayout.class, "init count = " + getChildCount());
    }

    void updateUI() {
        // Zero means unset for every field here, so zero values change nothing: setBgColor(0)
        // clears both background fields and the strip keeps its old background.
        if (mBgResid != 0) {
            tlMain.toCommonTabLayout().setBackgroundResource(mBgResid);
        }
        if (mBgColor != 0) {
            tlMain.toCommonTabLayout().setBackgroundColor(mBgColor);
        }

        if (mTextUnselectColor != 0) {
            tlMain.toCommonTabLayout().setTextUnselectColor(mTextUnselectColor);
        }

        if (mTextSelectColor != 0) {
            tlMain.toCommonTabLayout().setTextSelectColor(mTextSelectColor);
        }
        fsMain.toView(MQViewPage.class).setScrollEnable(mTabContentScroll);
    }

    public void setTabContentScroll(boolean mTabContentScroll) {
        this.mTabContentScroll = mTabContentScroll;
        updateUI();
    }

    public void setTextColor(int mTextUnselectColor) {
        this.mTextUnselectColor = mTextUnselectColor;
        updateUI();
    }

    public void setTextSelectColor(int mTextSelectColor) {
        this.mTextSelectColor = mTextSelectColor;
        updateUI();
    }

    public void setBgResid(int mBgResid) {
        this.mBgResid = mBgResid;
        this.mBgColor = 0;
        updateUI();

    }

    public void setBgColor(int mBgColor) {
        this.mBgColor = mBgColor;
        this.mBgResid = 0;
        updateUI();
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Every entry must be an MQTabBarItem, since each is cast; a null item list yields an
        // empty list.
        if (tabBarItems != null) {
            for (CustomTabEntity tabItem : tabBarItems) {
                fragments.add(((MQTabBarItem) tabItem).getFragment());
            }
        }
        return fragments;
    }

    public void setItems(ArrayList<CustomTabEntity> tabBarItems) {
        this.tabBarItems = tabBarItems;
        // The listener sees the new items before the tab strip is given them.
        if (tabBarLayoutListener != null) tabBarLayoutListener.onSetItems(getTabItems());
        tlMain.toView(CommonTabLayout.class).setTabData(tabBarItems);
        tlMain.toView(CommonTabLayout.class).setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                if (tabBarLayoutListener != null) {
                    MQTabBarItem item = getItem(position);
                    // On a veto the strip is set back to mCurrentPosition; otherwise the pager
                    // moves, animated only if mTabContentChangeScroll is set, and mCurrentPosition
                    // follows.
                    if (!tabBarLayoutListener.onSelectItem(position, item)) {
                        tlMain.toView(CommonTabLayout.class).setCurrentTab(mCurrentPosition);
                        return;
                    }
                }
                fsMain.toView(MQFragmentScrollable.class).setCurrentItem(position, mTabContentChangeScroll);
                mCurrentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Rebuilds the pager adapter from the items' fragments and starts it at page 0, before the
        // default tab is applied below.
        fsMain.toView(MQFragmentScrollable.class).setFragments(getFragments(), 0);
        fsMain.toView(MQFragmentScrollable.class).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step when the page changes by swipe, and records the position
                // as accepted without asking onSelectItem.
                tlMain.toView(CommonTabLayout.class).setCurrentTab(position);
                mCurrentPosition = position;
                if (tabBarLayoutListener != null) {
                    MQTabBarItem item = getItem(position);
                    tabBarLayoutListener.onSelectedItem(position, item);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applied after the page listener is added, so with default tab 2 the pager moves from
        // page 0 to 2 and onPageSelected moves the strip to 2 and notifies onSelectedItem.
        fsMain.toView(MQFragmentScrollable.class).setCurrentItem(mDefaultTab);

    }

    /**
     * Only takes effect on the next setItems call; it does not move a pager that already has
     * items.
     */
    public void setDefaultTab(int defaultTab) {
        this.mDefaultTab = defaultTab;
        mCurrentPosition = defaultTab;
    }

    public ArrayList<CustomTabEntity> getItems() {
        return tabBarItems;
    }

    public List<MQTabBarItem> getTabItems() {
        List<MQTabBarItem> result = new ArrayList<>();
        if (tabBarItems != null) {
            for (CustomTabEntity tabItem : tabBarItems) {
                result.add((MQTabBarItem) tabItem);
            }
        }
        return result;
    }

    public <T> T getItem(int position) {
        // The unchecked cast lets the caller pick the return type, so a wrong type fails only
        // where the result is used.
        return (T) tabBarItems.get(position);
    }


    public void setCurrentItem(int position) {
        // Moves both strip and pager directly without calling onSelectItem, so the listener cannot
        // veto this path.
        mCurrentPosition = position;
        tlMain.toView(CommonTabLayout.class).setCurrentTab(position);
        fsMain.toView(MQFragmentScrollable.class).setCurrentItem(position, mTabContentChangeScroll);
    }

    /**
     * A tab entry carrying a title, selected and unselected icon resource ids for the tab strip,
     * and the fragment shown as its page.
     */
    public static class MQTabBarItem implements CustomTabEntity {
        String title;
        int selectedIcon;
        int unSelectedIcon;
        Fragment fragment;

        public MQTabBarItem(String title, int selectedIcon, int unSelectedIcon, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unSelectedIcon = unSelectedIcon;
            this.fragment = fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unSelectedIcon;
        }

        public <T extends Fragment> T getFragment() {
            return (T) fragment;
        }
    }
}
