package com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading dialog: one at a time, so showing it again replaces the one on screen.
 */
public class CDialog {
    private static Dialog dialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A dialog whose activity is finishing goes with that activity's window, and dismissing it
     * then would fail, as after the editor's save.
     */
    public static void hideLoading() {
        if (dialog != null && dialog.isShowing() && !dialog.getOwnerActivity().isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
