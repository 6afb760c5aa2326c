/*
 * Numeric keypad that inflates its key layout into itself and routes every leaf view's click
 * through this class. Text keys become digit events and image keys become delete events for one
 * listener.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;

/**
 * 密码键盘输入
 */
public class PasswordKeyboard extends GridLayout implements View.OnClickListener {

    private OnPasswordKeyClickListener listener;

    public PasswordKeyboard(Context context) {
        this(context, null);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_password_keyboard, this);
        setChildViewOnclick(this);
    }

    /**
     * 对GridLayout的子view设置点击事件
     * ViewGroup中套ViewGroup
     */
    private void setChildViewOnclick(ViewGroup viewGroup) {
        // Recursion reaches keys nested inside containers; only leaf views get the click listener,
        // so a container's own clicks are not handled.
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                setChildViewOnclick((ViewGroup) view);
            } else {
                view.setOnClickListener(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A text key with empty text sends nothing; a Button is a TextView, so it is treated the
        // same way.
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(text) && listener != null) {
                listener.onNumberClick(text);
            }
        } else if (v instanceof ImageView) {
            // Any ImageView counts as the delete key.
            if (listener != null) {
                listener.onDeleteClick();
            }
        }
    }

    public void setOnPasswordKeyClickListener(OnPasswordKeyClickListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordKeyClickListener {
        void onNumberClick(String number);

        void onDeleteClick();
    }
}
