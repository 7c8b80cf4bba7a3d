/*
 * Stand-in for the XRefreshView library's footer (com.andview.refreshview), which no package
 * registry serves: one line that shows the message it is given.
 */
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {
    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setMessage(String message) {
        setText(message);
    }
}
