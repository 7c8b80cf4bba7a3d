/*
 * Owns one loading Dialog. open builds it from an MQLoadingOption with no title, the option's view
 * as content, its color as the window background and its cancel flag, then shows it. close
 * dismisses the dialog only while it is showing. Options are read only inside open, so they must
 * be set before it.
 */
package m.query.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * The loading dialog: shows the option's view over the screen until closed.
 */
public class MQProgressManager {
    /**
     * Must be an activity for the dialog to show; MQManager passes getActivity().
     */
    Context context;
    Dialog dialog;

    public MQProgressManager(Context context) {
        this.context = context;
    }

    public static class MQLoadingOption {
        /**
         * Defaults are no view, color 0 (fully transparent) and not cancelable.
         */
        View customView;
        int backgroundColor;
        boolean cancelable;

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }

    public void open(MQLoadingOption option) {
        dialog = new Dialog(context);
        // Android requires window features before setContentView, so this order cannot change.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(option.customView);
        // The int is ARGB: 0 leaves the screen behind visible, 0x80000000 dims it with
        // half-transparent black.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(option.backgroundColor));
        dialog.setCancelable(option.cancelable);
        dialog.show();
    }

    public void close() {
        // The dialog reference is kept after close; another open replaces it with a new dialog.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
