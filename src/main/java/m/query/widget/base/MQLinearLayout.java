/*
 * A LinearLayout base that creates an MQManager from the context in each of its three constructors
 * and keeps it in the protected field $, so subclass constructors can use $ as soon as super
 * returns.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import m.query.main.MQManager;

public class MQLinearLayout extends LinearLayout {
    protected MQManager $;

    public MQLinearLayout(Context context) {
        super(context);
        initManager(context);
    }

    public MQLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initManager(context);
    }

    public MQLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initManager(context);
    }

    void initManager(Context context) {
        $ = new MQManager(context);
    }
}
