/*
 * A centred single TextView; setMessage replaces its whole text with the given message.
 */
package m.query.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The refresh header: one line of message.
 */
public class MQRefreshViewHeader extends TextView {
    public MQRefreshViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setMessage(String message) {
        setText(message);
    }
}
