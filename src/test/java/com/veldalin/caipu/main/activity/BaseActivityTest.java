/*
 * Tests the shared behaviour of BaseMainActivity through two minimal subclasses. It covers nav bar
 * creation and button wiring, drawer fragments, how a close transition pairs with its opening one,
 * and ProElement. PlainActivity supplies only a layout, and SlidingActivity adds fragments for
 * both drawers. Each test builds fresh activities.
 */
package com.veldalin.caipu.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veldalin.caipu.R;
import com.veldalin.caipu.main.ProElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The smallest concrete screen. It borrows the loading view's layout so that wvLoading can be
     * found, and its onInit is empty.
     */
    public static class PlainActivity extends BaseMainActivity {
        @Override
        protected int onLayout() {
            return R.layout.view_custom_loading;
        }

        @Override
        protected void onInit() {
        }
    }

    /**
     * Returns fragments for both drawers. The tests expect a drawer layout only for this subclass,
     * and PlainActivity's stays null.
     */
    public static class SlidingActivity extends PlainActivity {
        Fragment left = new Fragment();
        Fragment right = new Fragment();

        @Override
        public Fragment getLeftFragment() {
            return left;
        }

        @Override
        public Fragment getRightFragment() {
            return right;
        }
    }

    @Test
    public void navBarShowsTitleAndButtonsAndHides() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        // No drawer fragments, so no drawer layout.
        assertNull(activity.getDrawerLayout());
        activity.hideNavBar(); // before any showNavBar: nothing to hide yet
        assertNull(activity.getNavBar());
        activity.showNavBar("菜谱", true);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("菜谱", title.getText().toString());

        // Records click order to prove each button calls its own listener.
        final List<String> clicks = new ArrayList<>();
        activity.showNavBarRightButton(R.mipmap.launch, new MQElement.MQOnClickListener() {
            public void onClick(MQElement element) {
                clicks.add("right");
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_icon_right).getVisibility());
        activity.findViewById(R.id.iv_icon_right).performClick();
        activity.showNavBarLeftButton(R.mipmap.launch, new MQElement.MQOnClickListener() {
            public void onClick(MQElement element) {
                clicks.add("left");
            }
        });
        activity.findViewById(R.id.iv_icon_left).performClick();
        assertEquals("[right, left]", clicks.toString());

        // Once the bar exists, hiding sets it GONE instead of removing it, so getNavBar still
        // returns it.
        activity.hideNavBar();
        assertEquals(View.GONE, activity.getNavBar().getVisibility());
        // Rewires the left button so that a click finishes the activity.
        activity.showNavBarBack();
        activity.findViewById(R.id.iv_icon_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slidingScreenLoadsItsDrawerFragments() {
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        assertTrue(activity.getDrawerLayout() != null);
        assertEquals(R.id.left_drawer, activity.left.getId());
        assertEquals(R.id.right_drawer, activity.right.getId());
        assertTrue(activity.left.isAdded() && activity.right.isAdded());
    }

    @Test
    public void screenClosesWithTheTransitionItOpenedWith() {
        PlainActivity opener = Robolectric.buildActivity(PlainActivity.class).setup().get();
        // The setter is static, so the type affects activities started after this call, not just
        // this one.
        BaseActivity.setAnimateType(5);
        opener.startActivityAnimate(PlainActivity.class);
        assertEquals(android.R.anim.fade_in, shadowOf(opener).getPendingTransitionEnterAnimationResourceId());

        // The first activity created after the fade opening takes the fade for its exit, and the
        // second gets the default slide. Swapping these two builds would swap the expected exits.
        PlainActivity faded = Robolectric.buildActivity(PlainActivity.class).setup().get();
        PlainActivity slid = Robolectric.buildActivity(PlainActivity.class).setup().get();
        faded.finish();
        assertEquals(android.R.anim.fade_out, shadowOf(faded).getPendingTransitionExitAnimationResourceId());
        slid.finish();
        assertEquals(android.R.anim.slide_out_right, shadowOf(slid).getPendingTransitionExitAnimationResourceId());

        // With the fade type used up, opening falls back to the slide-in.
        slid.startActivityAnimate(PlainActivity.class);
        assertEquals(android.R.anim.slide_in_left, shadowOf(slid).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void proElementSaysHello() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        // ProElement can wrap any view, and wvLoading exists in the borrowed layout.
        new ProElement(activity.findViewById(R.id.wvLoading)).hello();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
