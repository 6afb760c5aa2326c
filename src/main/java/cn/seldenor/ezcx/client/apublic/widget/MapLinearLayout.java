/*
 * Layout that keeps an enclosing NestedScrollView from taking over touches while a gesture runs
 * inside it, then releases the scroll view when the finger lifts.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MapLinearLayout extends LinearLayout{


    private NestedScrollView scrollView;


    public MapLinearLayout(Context context) {
        super(context);
    }

    public MapLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before any touch reaches this layout, since onInterceptTouchEvent
     * dereferences scrollView.
     */
    public void setScollView(NestedScrollView scollView){
        this.scrollView = scollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //手指按下或移动时阻止外层滚动视图拦截事件，抬起时恢复
        if(ev.getAction() == MotionEvent.ACTION_UP){
            scrollView.requestDisallowInterceptTouchEvent(false);
        }else {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false never intercepts, so children still receive the whole gesture.
        return false;
    }
}
