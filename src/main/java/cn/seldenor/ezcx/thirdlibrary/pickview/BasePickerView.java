/*
 * Shared base for bottom-sheet pickers: the constructor inflates the subclass layout, wires the
 * cancel and submit buttons, and hosts the view in a full-width dialog pinned to the bottom.
 * Submit asks the subclass to report its values through returnData before closing. Every way of
 * closing, whether cancel, submit, outside touch or back, ends in onDismissed.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.seldenor.ezcx.thirdlibrary.R;

/**
 * 选择器基类：从屏幕底部弹出，顶栏有“取消”、标题和“确定”；点“确定”回传所选的值后关闭
 */
abstract class BasePickerView {

    protected final Context context;
    protected final View contentView;
    private final Dialog dialog;
    private final TextView tvTitle;

    BasePickerView(Context context, int layoutRes) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read before dismiss, while the wheels still hold the user's choice
                // and before onDismissed runs.
                returnData();
                dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Fires for every dismissal path, so subclasses see onDismissed after both submit and
        // cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismissed();
            }
        });
    }

    /** 点“确定”时把选中的值交给监听 */
    protected abstract void returnData();

    /** 选择器关闭后 */
    protected void onDismissed() {
    }

    protected void showTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        // The isShowing guards make repeated show or dismiss calls do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 点击外部和返回键是否关闭选择器
     */
    public void setCancelable(boolean cancelable) {
        // Both flags are set together so back and outside taps behave alike; by default outside
        // taps close the picker.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }
}
