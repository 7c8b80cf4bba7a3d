/*
 * Base screen for the library. onCreate builds the $ for this activity and sets the layout
 * onLayout returns, unless it is 0. It then runs the binder over the subclass, and only after that
 * calls onInit, so $ and the bound fields are ready there. One result callback can be registered
 * to receive each onActivityResult.
 */
package m.query.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import m.query.main.MQManager;

/**
 * Base screen: sets the layout that onLayout names (0 for none), binds the annotated fields, then
 * calls onInit.
 */
public abstract class MQActivity extends FragmentActivity {
    protected MQManager $;
    MQOnActivityResult activityResult;

    protected abstract int onLayout();

    protected abstract void onInit();

    public interface MQOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $ = new MQManager(this);
        // onLayout is called twice here, so it must return the same id each time.
        if (onLayout() != 0) setContentView(onLayout());
        // Binding follows setContentView because the binder looks views up in this activity.
        $.binder(this);
        onInit();
    }

    public void setActivityResult(MQOnActivityResult activityResult) {
        // Replaces any earlier callback; null stops the forwarding.
        this.activityResult = activityResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResult != null) activityResult.onActivityResult(requestCode, resultCode, data);
    }
}
