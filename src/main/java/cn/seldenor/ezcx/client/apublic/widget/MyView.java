/*
 * Horizontal scroll view that reports, on every scroll change, whether its content is at the
 * start, at the end or in between, through a single listener.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyView extends HorizontalScrollView{


    private OnScrollListener scrollListener;

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Measures against the last child; a child must be present and a listener set before any
        // scroll happens, as both are dereferenced here.
        View view = getChildAt(getChildCount()-1);
        int d  =view.getLeft()-getScrollX();

        if (d==0){ //已经滑动到开始了
         scrollListener.onScrollToStart();
        } else if (view.getRight()-(getWidth()+getScrollX())==0) {//已经滑动到尾部了
            scrollListener.onScrollToEnd();
        }else {
            scrollListener.onScrolling();
        }


        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollListener(OnScrollListener scrollListener){
        this.scrollListener = scrollListener;

    }

    public interface OnScrollListener{
        void onScrollToStart();
        void onScrollToEnd();
        void onScrolling();

    }
}
