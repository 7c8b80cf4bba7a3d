/*
 * Robolectric tests for MQTabBarLayout, which shows a CommonTabLayout strip (tl_main) over an
 * MQFragmentScrollable pager (fs_main), with one fragment per tab. Tabs come from setItems in
 * code, or from MQTabBarItemView children described by XML attributes. The listener logs the
 * titles given to onSetItems and each selected position. onSelectItem returns the opposite of
 * `refuse`, so setting `refuse` makes the layout keep the current tab.
 */
package m.query.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import m.query.R;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.tab.MQTabBarItemView;
import m.query.widget.tab.MQTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class MQTabBarLayoutTest {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    StringBuilder calls = new StringBuilder();
    boolean refuse;

    /**
     * Sets the listener before the layout is attached, then idles the main looper so pending
     * layout and fragment work runs. Only then is the pager looked up.
     */
    MQFragmentScrollable show(MQTabBarLayout tabs) {
        tabs.setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                for (MQTabBarLayout.MQTabBarItem item : items) calls.append(item.getTabTitle()).append(' ');
            }

            public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem item) {
                return !refuse;
            }

            public void onSelectedItem(int position, MQTabBarLayout.MQTabBarItem item) {
                calls.append("selected").append(position).append(' ');
            }
        });
        activity.setContentView(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.fs_main);
    }

    @Test
    public void tabsFromCodePageTheirFragmentsAndTheListenerMayRefuse() {
        MQTabBarLayout tabs = new MQTabBarLayout(activity);
        MQFragmentScrollable pager = show(tabs);
        ArrayList<CustomTabEntity> items = new ArrayList<>();
        Fragment home = new Fragment();
        items.add(new MQTabBarLayout.MQTabBarItem("首页", R.mipmap.launch, R.mipmap.launch, home));
        items.add(new MQTabBarLayout.MQTabBarItem("我的", R.mipmap.launch, R.mipmap.launch, new Fragment()));
        tabs.setItems(items);
        // Idling lets the fragment transactions commit, which is what adds the first fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isAdded());
        assertEquals(2, pager.getAdapter().getCount());

        CommonTabLayout strip = activity.findViewById(R.id.tl_main);
        // The strip's first child holds the tab views, so child 1 is the second tab. A refused tap
        // leaves both the strip and the pager on 0, and logs no selection.
        refuse = true;
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("0 0", pager.getCurrentItem() + " " + strip.getCurrentTab());
        refuse = false;
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        // The accepted tap moves both to 1 and logs selected1.
        assertEquals("1 1", pager.getCurrentItem() + " " + strip.getCurrentTab());
        // Setting the items logs the titles but no selection of tab 0, so selected1 comes only
        // from the accepted tap.
        assertEquals("首页 我的 selected1 ", calls.toString());
    }

    @Test
    public void aRefusedTapAfterASwipeLeavesStripAndPagerOnTheShownPage() {
        MQTabBarLayout tabs = new MQTabBarLayout(activity);
        MQFragmentScrollable pager = show(tabs);
        // Enables swiping. setCurrentItem then moves the pager the way a swipe would.
        tabs.setTabContentScroll(true);
        ArrayList<CustomTabEntity> items = new ArrayList<>();
        for (String title : new String[]{"早餐", "午餐"}) {
            items.add(new MQTabBarLayout.MQTabBarItem(title, R.mipmap.launch, R.mipmap.launch, new Fragment()));
        }
        tabs.setItems(items);
        pager.setCurrentItem(1, true);
        CommonTabLayout strip = activity.findViewById(R.id.tl_main);
        refuse = true;
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        // The strip followed the pager to 1, and the refused tap on tab 0 sets neither of them
        // back.
        assertEquals("1 1", pager.getCurrentItem() + " " + strip.getCurrentTab());
    }

    @Test
    public void xmlChildrenAndAttributesMakeTheTabs() {
        // Tab type 1, a red selected-text color, swipeable content and default position 1, all
        // read from attributes.
        MQTabBarLayout tabs = new MQTabBarLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tab_type, "1").addAttribute(R.attr.tab_bar_text_select_color, "#ff0000")
                .addAttribute(R.attr.tab_content_scroll, "true").addAttribute(R.attr.tab_bar_default_position, "1").build());
        // Each child tab names its title and its fragment's class name.
        for (String title : new String[]{"首页", "我的"}) {
            tabs.addView(new MQTabBarItemView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.tab_item_title, title)
                    .addAttribute(R.attr.tab_item_fragment, Fragment.class.getName()).build()));
        }
        MQFragmentScrollable pager = show(tabs);
        // The XML children are taken out of the layout. It ends with one child, whose first child
        // is the strip.
        assertEquals(1, tabs.getChildCount());
        // Default position 1 is selected right after the items are set, so selected1 follows the
        // titles.
        assertEquals("首页 我的 selected1 ", calls.toString());
        assertEquals(1, pager.getCurrentItem());
        CommonTabLayout strip = activity.findViewById(R.id.tl_main);
        assertEquals(strip, ((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        assertEquals(Color.RED, strip.getTextSelectColor());

        // A down event at (10, 10). The pager takes it while content swiping is on, and turns it
        // down after setTabContentScroll(false).
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(pager.onTouchEvent(down));
        tabs.setTabContentScroll(false);
        assertFalse(pager.onTouchEvent(down));
    }
}
