/*
 * Slide-to-unlock row in which a ViewDragHelper lets the user drag the first child horizontally.
 * On release the child either settles at its recorded right-hand point and fires the
 * OnReleasedListener, or slides back to its start. onLayout records both target points from the
 * first child, and the touch methods feed events to the helper. computeScroll keeps the settle
 * animation running frame by frame. Outside code can call settleToStart to put the child back.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 解锁
 */

public class SlideLockView extends LinearLayout {

    private View slideView;
    private Point leftTopPoint = new Point();
    private Point rightTopPoint = new Point();
    private int dragLeft;
    private ViewDragHelper dragHelper;
    private int viewWidth;
    private OnReleasedListener releaseListener;

    public void settleToStart() {
        // ViewDragHelper.settleCapturedViewAt throws unless a release is in progress. The private
        // mReleaseInProgress flag is therefore switched on by reflection so settling also works
        // outside onViewReleased, and any failure is only logged.
        Class clazz = dragHelper.getClass();
        try {
            Field field = clazz.getDeclaredField("mReleaseInProgress");
            field.setAccessible(true);
            if (!field.getBoolean(dragHelper)) {
                field.set(dragHelper, true);
            }
            dragHelper.settleCapturedViewAt(leftTopPoint.x, leftTopPoint.y);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child may be captured, not only the first one.
                return true;
            }


            /**
             * 最好保存当前滑动的距离，获取后再onViewReleased()取值，因为此回调在OnTouchEvent（）中就被调用的，所以，
             * 在onViewReleased()中再次获取child.getLeft(),可能只是没有滑动的getLeft()值。
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                //这里保存Left值
                dragLeft = left;
                // Stops the child at the parent's left edge; there is no right-hand limit during
                // the drag.
                return Math.max(0, left);
            }

            /**
             * 手指松开时决定滑动到终点还是还原
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                //这里取保存的left做判断：超过子View宽度-160时，让子View移动到rightTop点；否则还原到起始位置
                viewWidth = releasedChild.getMeasuredWidth();
                // The slide completes once the child passes its own width minus 160 pixels. With a
                // 600-pixel-wide child, a release at left 450 passes 440 and unlocks, while a
                // release at 400 slides back.
                if (dragLeft > viewWidth - 160) {
                    dragHelper.settleCapturedViewAt(rightTopPoint.x, rightTopPoint.y);
                    invalidate();
                    if (releaseListener != null) {
                        releaseListener.onReleased();
                    }
                } else {
                    settleToStart();
                }
                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation from XML must supply at least one child, because the first child is the
        // draggable handle.
        slideView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps move and up events coming, so the helper can track the whole
        // gesture.
        return true;
    }

    /**
     * 记录其实开始的Left、Top点，做还原位置操作时用
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        leftTopPoint.x = slideView.getLeft();
        leftTopPoint.y = slideView.getTop();

        // The end point puts the child's left edge where its right edge was, so a completed slide
        // moves it by its full width.
        rightTopPoint.x = slideView.getRight();
        rightTopPoint.y = slideView.getTop();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the settle animation one step and reports whether more steps
        // remain; invalidating schedules another computeScroll until it ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        this.releaseListener = listener;
    }

    public interface OnReleasedListener {
        /**
         * 释放是执行
         */
        void onReleased();
    }
}
