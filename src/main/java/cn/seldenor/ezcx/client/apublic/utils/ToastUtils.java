/*
 * Shows short or long toasts through one static Toast: the first call creates it with the
 * application context, and later calls only change its text and duration and show it again, so a
 * new message replaces the current one instead of queueing behind it.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 消息提醒工具类
 */
public class ToastUtils {
    private static Toast toast;

    private static void showToast(Context context, String msg, int length, int gravity) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, length);
        } else {
            toast.setText(msg);
            toast.setDuration(length);
        }
        // Gravity is applied only for CENTER; every public method here passes NO_GRAVITY, so the
        // toast keeps its default position.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void show(Context context, int resId) {
        String msg = context.getString(resId);
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
    }
}
