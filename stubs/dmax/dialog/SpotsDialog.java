// Small working replacement for a loading dialog library: a non-cancelable AlertDialog with a
// spinner and a message that setMessage can change later.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    protected SpotsDialog(Context context) {
        super(context);
        // Built with a message so that setMessage later updates the visible text.
        setMessage("Loading...");
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        FrameLayout holder = new FrameLayout(context);
        holder.setPadding(pad, pad, pad, pad);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        holder.addView(spinner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setView(holder);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            if (context == null) {
                throw new IllegalStateException("setContext must be called before build");
            }
            return new SpotsDialog(context);
        }
    }
}
