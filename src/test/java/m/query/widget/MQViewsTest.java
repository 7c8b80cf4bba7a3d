/*
 * Robolectric tests for MQNavBar, plus checks that MQDialog and MQLinearLayout reach their
 * Activity through their MQManager `$`. The title is hidden while blank, and the right text's
 * click listener gets the clicked element. The right icon shows only once a drawable is set. A
 * background color set in code goes to the toolbar, while one declared in XML stays on the bar
 * itself.
 */
package m.query.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import m.query.R;
import m.query.dialog.MQDialog;
import m.query.main.MQManager;
import m.query.widget.base.MQNavBar;

@RunWith(RobolectricTestRunner.class)
public class MQViewsTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void navBarShowsItsSlotsOnlyWhenSet() {
        MQNavBar bar = new MQNavBar(activity);
        TextView title = bar.findViewById(R.id.tv_title);
        TextView right = bar.findViewById(R.id.tv_text_right);
        // A title of only a space counts as blank and hides the title view.
        bar.setTitle(" ");
        assertEquals(View.GONE, title.getVisibility());
        bar.setTitle("菜谱");
        bar.setTitleColor(Color.RED);
        assertEquals("菜谱 " + Color.RED, title.getText() + " " + title.getCurrentTextColor());
        assertEquals(View.VISIBLE, title.getVisibility());

        final StringBuilder clicks = new StringBuilder();
        bar.setRightText("保存");
        // The listener gets an element wrapping the tapped view, so reading its text gives the
        // right text.
        bar.setRightTextClickListener(element -> clicks.append(((TextView) element.toView()).getText()));
        right.performClick();
        assertEquals("保存", clicks.toString());
        // The right icon slot stays hidden until a drawable is set.
        assertEquals(View.GONE, bar.findViewById(R.id.rl_icon_right).getVisibility());
        bar.setRightIconDrawable(new ColorDrawable(Color.BLUE));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.rl_icon_right).getVisibility());

        // The color is applied to the toolbar, and the bar keeps no background of its own.
        bar.setBackgroundColor(Color.BLUE);
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getToolBar().getBackground()).getColor());
        assertNull(((View) bar).getBackground());

        // A background given as an XML attribute stays on the bar itself.
        MQNavBar declared = new MQNavBar(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ff0000ff").build());
        assertEquals(Color.BLUE, ((ColorDrawable) ((View) declared).getBackground()).getColor());
    }

    @Test
    public void dialogsAndLayoutsReachTheirActivity() {
        MQManager $ = new MQManager(activity);
        // Both constructors that take a manager keep that same manager. Those that take an
        // activity build one that leads back to it.
        assertSame($, new MQDialog($).$);
        assertSame($, new MQDialog($, android.R.style.Theme_Dialog).$);
        assertSame(activity, new MQDialog(activity).$.getActivity());
        assertSame(activity, new MQDialog(activity, android.R.style.Theme_Dialog).$.getActivity());
        // The anonymous subclass exposes the layout's `$`, showing that the manager it made from
        // the context returns the same activity.
        assertSame(activity, new m.query.widget.base.MQLinearLayout(activity) {
            Activity owner() {
                return $.getActivity();
            }
        }.owner());
    }
}
