/*
 * Extends the support ViewPager so that paging by touch can be switched off while pages can still
 * be changed from code. Each instance builds its own MQManager from the constructor's context and
 * keeps it for subclasses.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import m.query.main.MQManager;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class MQViewPage extends ViewPager {
    protected MQManager $;
    boolean scrollEnable = true;

    public MQViewPage(Context context) {
        super(context);
        $ = new MQManager(context);
    }

    public MQViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        $ = new MQManager(context);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, this returns false without asking the pager, so touches go to the child
        // pages instead of starting a swipe.
        return scrollEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the pager never sees the touch, so an already intercepted gesture cannot
        // move pages.
        return scrollEnable && super.onTouchEvent(event);
    }
}
