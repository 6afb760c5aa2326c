// Stand-in for com.cjj.MaterialRefreshLayout (library not served here); what it does is in the class comment below.
package com.cjj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for com.cjj.MaterialRefreshLayout (pull-to-refresh container). A FrameLayout around one
 * scrolling child: pulling down when the child is at its top, past a threshold, starts a refresh
 * and calls the listener's onRefresh; pulling up when the child is at its end and load-more is
 * on starts a load and calls onRefreshLoadMore. While one runs no other starts; the caller
 * ends it with finishRefresh()/finishRefreshLoadMore(). While refreshing, a
 * spinner arc is drawn at the top (or bottom for load-more).
 */
public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final float threshold;
    private float downY;
    private float pull;
    private boolean dragging;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 70 * getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        arcPaint.setColor(Color.parseColor("#FF9800"));
        setWillNotDraw(false);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Whether a pull up at the end of the content loads more. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
        settle();
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        settle();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean busy() {
        return refreshing || loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (busy() || child == null) {
                    return false;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !child.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMore && !child.canScrollVertically(1)) {
                    dragging = true;
                }
                return dragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (busy()) {
                    return false;
                }
                pull = ev.getY() - downY;
                if (pull < 0 && !loadMore) {
                    pull = 0;
                }
                View child = content();
                if (child != null) {
                    child.setTranslationY(pull / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                settle();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        float p = pull;
        pull = 0;
        dragging = false;
        if (!busy() && p >= threshold) {
            refreshing = true;
            invalidate();
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (!busy() && loadMore && p <= -threshold) {
            loadingMore = true;
            invalidate();
            if (listener != null) {
                listener.onRefreshLoadMore(this);
            }
        }
        settle();
    }

    private void settle() {
        View child = content();
        if (child != null) {
            child.setTranslationY(0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (busy()) {
            float r = 12 * getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = refreshing ? r * 2 : getHeight() - r * 2;
            arcRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arcRect, -90, 270, false, arcPaint);
        }
    }
}
