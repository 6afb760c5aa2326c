// Stand-in for com.example.xlhratingbar_lib.XLHRatingBar (library not served here); what it does is in the class comment below.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for com.example.xlhratingbar_lib.XLHRatingBar (a row of star views). It keeps the
 * number of stars and the count selected, draws the stars (filled up to the count, outlined
 * after), and on a tap sets the count to the tapped star (a tap on the last selected star takes
 * it back, so a count of 0 is reachable) and reports the new count through the listener
 * ({@link OnRatingChangeListener}, onChange(count)). setCountSelected sets the count from code and
 * reports nothing.
 */
public class XLHRatingBar extends View {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int COUNT_NUM = 5;

    private int countSelected = COUNT_NUM;
    private OnRatingChangeListener onRatingChangeListener;

    private final float starSize;
    private final float spacing;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLHRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        spacing = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFBE10"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        strokePaint.setColor(Color.parseColor("#C8C8C8"));
    }

    public void setCountSelected(int countSelected) {
        if (countSelected < 0) {
            countSelected = 0;
        } else if (countSelected > COUNT_NUM) {
            countSelected = COUNT_NUM;
        }
        this.countSelected = countSelected;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(COUNT_NUM * starSize + (COUNT_NUM - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(starSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            int index = (int) (x / (starSize + spacing));
            if (index < 0) {
                index = 0;
            } else if (index >= COUNT_NUM) {
                index = COUNT_NUM - 1;
            }
            int count = countSelected == index + 1 ? index : index + 1;
            if (count != countSelected) {
                countSelected = count;
                invalidate();
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onChange(countSelected);
                }
            }
            performClick();
            return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < COUNT_NUM; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            buildStar(left + starSize / 2, top + starSize / 2, starSize / 2);
            if (i < countSelected) {
                canvas.drawPath(star, fillPaint);
            } else {
                canvas.drawPath(star, strokePaint);
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        float inner = r * 0.45f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float rad = (k % 2 == 0) ? r : inner;
            float px = cx + (float) (rad * Math.cos(angle));
            float py = cy + (float) (rad * Math.sin(angle));
            if (k == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();
    }
}
