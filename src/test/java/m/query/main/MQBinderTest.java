/*
 * Checks that MQElement.binder fills each field marked with MQBindElement with an element wrapping
 * the view of that id. The nav bar layout must be inflated into the view first, so that both ids
 * exist when binder runs.
 */
package m.query.main;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import m.query.R;
import m.query.annotation.MQBindElement;

@RunWith(RobolectricTestRunner.class)
public class MQBinderTest {

    // an underscore in the class name must not split the binder's key
    static class Bound_Bar extends LinearLayout {
        @MQBindElement(R.id.tv_title)
        MQElement title;

        @MQBindElement(R.id.toolbar)
        MQElement toolbar;

        Bound_Bar(Context context) {
            super(context);
        }
    }

    @Test
    public void generatedBinderFillsTheAnnotatedFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bound_Bar bar = new Bound_Bar(activity);
        // Wraps the bar itself, so the layout below is inflated into it.
        MQElement $ = new MQElement(bar);
        $.layoutInflateResId(R.layout.widget_nav_bar, $);
        // Must run after the inflate, because the ids are looked up in the bar's children.
        $.binder(bar);
        // assertSame shows that the element wraps the very view found by id, not a copy.
        assertSame(bar.findViewById(R.id.tv_title), bar.title.toView());
        assertSame(bar.findViewById(R.id.toolbar), bar.toolbar.toView());
    }
}
