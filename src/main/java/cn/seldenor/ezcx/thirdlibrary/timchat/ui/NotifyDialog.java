package cn.seldenor.ezcx.thirdlibrary.timchat.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import cn.seldenor.ezcx.thirdlibrary.R;

/**
 * 聊天的提示对话框：一段提示，确定按钮执行传入的监听，取消按钮只关闭
 */
public class NotifyDialog extends DialogFragment {

    private static final String TAG = "NotifyDialog";

    private String message;
    private DialogInterface.OnClickListener listener;

    public void show(String message, FragmentManager manager, DialogInterface.OnClickListener listener) {
        this.message = message;
        this.listener = listener;
        show(manager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (a turn of the screen, a restored process): the message and the
        // listener are gone, and the host, made again too, logs in anew and shows a new notice.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.im_confirm, listener)
                .setNegativeButton(R.string.im_cancel, null)
                .create();
    }
}
