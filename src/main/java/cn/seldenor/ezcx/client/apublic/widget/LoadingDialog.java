/*
 * Wraps a non-cancelable progress dialog that is built on the first show call and torn down by
 * dismiss, so the dialog field is set only between those calls. A back-key press also dismisses
 * it, and a static Handler can dismiss it on message 0 without keeping the wrapper alive.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;

import java.lang.ref.WeakReference;

public class LoadingDialog {

    private Context context;
    private Dialog dialog;
    private Handler handler = new DismissHandler(this);

    public static class DismissHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the LoadingDialog and its Context
         * reachable.
         */
        private WeakReference<LoadingDialog> dialogRef = null;

        public DismissHandler(LoadingDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (dialogRef.get().dialog == null) {
                        return;
                    }
                    if (dialogRef.get().dialog.isShowing()) {
                        // Goes through the wrapper's dismiss rather than the Dialog's, so the
                        // field is cleared as well.
                        dialogRef.get().dismiss();
                    }
                    break;
            }
        }
    }

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show() {
        showWithMessage("");
    }

    public void showWithMessage(String message) {
        // A dialog is built only when none exists; while one is up, further calls change nothing,
        // including its message.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // cancelable(false)
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // The content is set after show(), because AlertDialog installs its own layout when
            // first shown and would replace content set earlier.
            window.setContentView(R.layout.layout_progress_dialog);
            window.setBackgroundDrawable(new BitmapDrawable());
            TextView tv = (TextView) window.findViewById(R.id.progress_message);
            // An empty or null message, as show() passes, hides the text view.
            if (TextUtils.isEmpty(message)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(message);
            }

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        LoadingDialog.this.dismiss();
                    }
                    // Returning false leaves the key event unconsumed; setCancelable(false) still
                    // stops the dialog from cancelling itself.
                    return false;
                }
            });
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next show call build a fresh dialog with its own
            // message.
            dialog = null;
        }
    }
}
