/*
 * Two static helpers act on an activity's window: one toggles the keep-screen-on flag for that
 * window, and the other asks the input method service to close the soft keyboard.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 窗口相关：保持屏幕常亮、收起软键盘
 */
public class WindowUtils {

    /**
     * 保持 / 取消屏幕常亮
     */
    public static void setActive(Activity activity, boolean active) {
        if (active) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies this window's token, so the
        // keyboard can be closed anyway.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 asks for no special hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
