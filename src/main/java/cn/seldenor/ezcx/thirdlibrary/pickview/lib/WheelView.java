/*
 * A vertical wheel whose scroll state is one float, position, counted in rows. Drags move it
 * directly; flings hand it to a Scroller in pixels that computeScroll reads back each frame. Both
 * end in settle, which snaps to the nearest row and reports it. In cyclic mode position may run
 * past either end and indexAt wraps it into the adapter's range; otherwise setPosition clamps it
 * to the first and last row.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.seldenor.ezcx.thirdlibrary.pickview.adapter.ArrayWheelAdapter;

/**
 * 滚轮控件：竖直排列的条目，拖动或甩动后停在最近的一项，中间一行为选中项
 */
public class WheelView extends View {

    /** 可见行数（奇数，中间一行为选中项） */
    private static final int VISIBLE_ITEMS = 7;

    private ArrayWheelAdapter adapter;
    private boolean cyclic = true;
    private String label;
    /** 当前位置，以条目为单位（可带小数，滚动中） */
    private float position;
    private int selectedItem;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * True while the Scroller drives position; touch-up skips settle then and leaves it to
     * computeScroll.
     */
    private boolean flinging;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFAAAAAA);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setTextSize(16);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling where it is, and the parent is asked not to take
                // over the drag.
                scroller.forceFinished(true);
                flinging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A finger moving up gives a positive distanceY and moves to later rows; e.g. 35px
                // at a 70px row height advances half a row.
                setPosition(position + distanceY / itemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int h = itemHeight();
                int start = Math.round(position * h);
                // Cyclic bounds are half the int range so the pixel offset cannot overflow; the
                // non-cyclic bounds are the pixel offsets of the first and last row.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, getItemsCount() - 1) * h;
                // Velocity is negated to match onScroll: an upward fling has negative velocityY
                // and must increase position.
                scroller.fling(0, start, 0, (int) -velocityY, 0, 0, min, max);
                flinging = true;
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        flinging = false;
        // A new adapter always restarts at row 0 with any fling stopped.
        setPosition(0);
        selectedItem = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * 文字大小，单位 sp
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    /**
     * 选中项右侧的单位（如“年”），null 为不显示
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        flinging = false;
        int count = getItemsCount();
        if (count > 0) {
            // Out-of-range items are clamped, not wrapped, even in cyclic mode; e.g. 15 on a
            // 12-item wheel becomes 11.
            currentItem = Math.max(0, Math.min(count - 1, currentItem));
        } else {
            currentItem = 0;
        }
        setPosition(currentItem);
        selectedItem = currentItem;
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // Row height is 2.2 times the center text size; e.g. 32px text gives 70.4, rounded to 70px
        // rows.
        return Math.max(1, Math.round(centerPaint.getTextSize() * 2.2f));
    }

    private void setPosition(float p) {
        int count = getItemsCount();
        if (!cyclic && count > 0) {
            p = Math.max(0, Math.min(count - 1, p));
        }
        position = p;
        selectedItem = indexAt(Math.round(p));
        invalidate();
    }

    private int indexAt(int i) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // The double modulo also wraps negatives: with 12 items, -1 becomes 11 and 13 becomes
            // 1.
            return ((i % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, i));
    }

    /** 滚动停止后对齐到最近的一项，并通知选中项 */
    private void settle() {
        int target = Math.round(position);
        setPosition(target);
        // Resets position into 0 to count - 1 so a cyclic wheel's position stops growing across
        // spins that show the same row.
        position = indexAt(target);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // gestureDetector handles ACTION_UP first, so a fling it detects has already set flinging
        // and settle is left to computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; the invalidate in onFling and the postInvalidate here keep frames
        // coming until the Scroller finishes.
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                setPosition((float) scroller.getCurrY() / itemHeight());
                postInvalidate();
            } else {
                flinging = false;
                settle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, dividerPaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, dividerPaint);
        if (count == 0) {
            return;
        }
        // Splits position into a whole row and a pixel offset: position 2.25 with 70px rows gives
        // base 2 and offset 17.5, shifting every row up 17.5px.
        int base = (int) Math.floor(position);
        float offset = (position - base) * h;
        // Draws four rows on each side, one more than the three visible, so rows sliding in at the
        // edges are drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = base + i;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(indexAt(index)));
            float y = centerY + i * h - offset;
            Paint paint = Math.abs(y - centerY) < h / 2f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent centers the glyphs vertically on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        if (label != null) {
            Paint.FontMetrics fm = centerPaint.getFontMetrics();
            String center = String.valueOf(adapter.getItem(selectedItem));
            // The label is drawn centered at x, so its left edge sits 4px right of the selected
            // text.
            float x = centerX + centerPaint.measureText(center) / 2 + centerPaint.measureText(label) / 2 + 4;
            canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2, centerPaint);
        }
    }
}
