/*
 * Text input that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch ends near that end. init loads the icon and registers a TextWatcher whose
 * afterTextChanged calls updateClearIcon. So the icon appears or disappears after every edit,
 * including the setText("") issued by onTouchEvent.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.seldenor.ezcx.client.apublic.R;

/**
 * 带右侧删除图标的EditText（方便清空）
 */

public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;
    private Context context;

    public ClearEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Every constructor stores context before calling init, because init reads resources through
     * that field.
     */
    private void init() {
        //获取含有删除图标的Drawable
        clearIcon = context.getResources().getDrawable(R.mipmap.image_search_clear_normal);

        //监听输入框输入事件
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });

        //更新状态
        updateClearIcon();
    }

    /**
     * 更新删除图标显示
     */
    private void updateClearIcon() {
        // An empty field removes all compound drawables; any text puts clearIcon on the right at
        // its intrinsic size, replacing whatever drawables were set before.
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }
    }

    /**
     * 处理手指抬起事件(点击右侧区域时清空)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            //抬起位置落在输入框右侧50像素内时清空
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Rect rect = new Rect();
            // getGlobalVisibleRect gives the visible area in screen coordinates, matching getRawX
            // and getRawY; moving left to right - 50 leaves a 50-pixel strip, e.g. a right edge at
            // 1040 accepts raw x from 990 to 1039 within the view's vertical span.
            getGlobalVisibleRect(rect);
            rect.left = rect.right - 50;
            if (rect.contains(eventX, eventY)) {
                setText("");
            }
        }
        // The event still goes to AppCompatEditText, so focus, cursor and keyboard handling keep
        // working after a clear.
        return super.onTouchEvent(event);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
