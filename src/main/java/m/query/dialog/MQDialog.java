/*
 * Android Dialog that carries an MQManager. Constructors taking a manager reuse it and take the
 * dialog's context from it, while those taking a Context obtain a manager from MQManager.instance
 * bound to this dialog.
 */
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;

import m.query.main.MQManager;

public class MQDialog extends Dialog {

    public MQManager $;

    public MQDialog(MQManager $) {
        super($.getContext());
        this.$ = $;
    }

    public MQDialog(MQManager $, int themeResId) {
        super($.getContext(), themeResId);
        this.$ = $;
    }

    public MQDialog(Context context) {
        super(context);
        $ = MQManager.instance(this);
    }

    public MQDialog(Context context, int themeResId) {
        super(context, themeResId);
        $ = MQManager.instance(this);
    }
}
