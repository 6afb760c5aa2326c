/*
 * Slider that lays out totalCount + 1 evenly spaced ticks on a horizontal line, labels the first,
 * second and last tick, and lets the user drag a shadowed circle that snaps to the nearest tick on
 * release. Construction fixes paints and sizes from XML attributes. onSizeChanged then builds the
 * tick list that onDraw and touch handling need, and places the circle on defaultPosition.
 * onTouchEvent follows the finger and redraws; on ACTION_UP it calls findNearestPoint, which
 * records selectedIndex as a side effect before the listener receives it.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体大小的自定义View
 * 拖动滑块用于进行字体大小调整
 */

public class FontSizeView extends View {
    /**
     * Tick centres, rebuilt on each size change and empty until the first layout; onDraw indexes
     * positions 0, 1 and the last, so it needs at least two ticks.
     */
    private List<Point> points = new ArrayList<>();
    private float centerY;
    /**
     * Horizontal centre of the draggable circle in view pixels; onDraw clamps it so the circle
     * never crosses the view's left or right edge.
     */
    private float circleX;
    private float smallTextWidth;
    private float bigTextWidth;
    private float standardTextWidth;
    private int defaultLineColor = Color.rgb(33, 33, 33);
    private int defaultLineWidth;
    private int defaultCircleColor = -1;
    private int circleColor;
    private int circleRadius;
    private int stepWidth;
    private Paint linePaint, circlePaint, smallTextPaint, standardTextPaint, bigTextPaint;
    private int lineColor;
    private int circleRadius_;
    private int lineWidth;
    private int defaultTotalCount = 5;
    private int totalCount;
    private int textFontColor;
    private int smallSize;
    private int standerSize;
    private int bigSize;
    private int defaultPosition = 1;
    private int viewHeight;
    private int viewWidth;
    private OnPositionChangeListener changeListener;
    /**
     * Index of the tick chosen by the last findNearestPoint call; 0 until the first release.
     */
    private int selectedIndex;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These fields hold the defaults before initAttributes runs, because readAttribute uses
        // the current text color and the three sizes as its fallbacks.
        totalCount = 7;
        lineColor = Color.BLACK;
        textFontColor = Color.BLACK;
        smallSize = 14;
        standerSize = 16;
        bigSize = 28;
        circleColor = Color.WHITE;

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Widths are converted from dp to pixels before attributes are read, so an XML dimension
        // replaces them directly in pixels.
        defaultLineWidth = DisplayUtils.dpToPx(context, 2.0F);
        // circleRadius_ is the fallback for the circleRadius attribute and the default radius
        // when that attribute is absent.
        circleRadius_ = DisplayUtils.dpToPx(context, 35f);
        circleRadius = circleRadius_;
        lineWidth = DisplayUtils.dpToPx(context, 1f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontSizeView);
        int indexCount = typedArray.getIndexCount();
        // getIndexCount covers only attributes present in the XML, so an attribute left out keeps
        // its constructor or initAttributes value.
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            readAttribute(attr, typedArray);
        }
        typedArray.recycle();

        //初始化画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(lineWidth);

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(textFontColor);
        smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallTextPaint.setTextSize(DisplayUtils.spToPx(context, smallSize));
        // Text widths are measured once so onDraw can centre each label over its tick by
        // subtracting half the width.
        smallTextWidth = smallTextPaint.measureText("A");

        bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigTextPaint.setColor(textFontColor);
        bigTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bigTextPaint.setTextSize(DisplayUtils.spToPx(context, bigSize));
        bigTextWidth = bigTextPaint.measureText("A");

        standardTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        standardTextPaint.setColor(textFontColor);
        standardTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        standardTextPaint.setTextSize(DisplayUtils.spToPx(context, standerSize));
        standardTextWidth = standardTextPaint.measureText(getContext().getString(R.string.standard));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        // The view is switched to software rendering so that the shadow layer on circlePaint is
        // drawn around the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        circlePaint.setShadowLayer(2f, 0, 0, Color.rgb(33, 33, 33));
    }

    private void readAttribute(int attr, TypedArray typedArray) {
        if (attr == R.styleable.FontSizeView_lineColor) {
            lineColor = typedArray.getColor(attr, defaultLineColor);

        } else if (attr == R.styleable.FontSizeView_circleColor) {
            circleColor = typedArray.getColor(attr, defaultCircleColor);

        } else if (attr == R.styleable.FontSizeView_lineWidth) {
            lineWidth = typedArray.getDimensionPixelSize(attr, defaultLineWidth);

        } else if (attr == R.styleable.FontSizeView_circleRadius) {
            circleRadius = typedArray.getDimensionPixelSize(attr, circleRadius_);

        } else if (attr == R.styleable.FontSizeView_totalCount) {
            totalCount = typedArray.getInteger(attr, defaultTotalCount);

        } else if (attr == R.styleable.FontSizeView_textFontColor) {
            textFontColor = typedArray.getColor(attr, textFontColor);

        } else if (attr == R.styleable.FontSizeView_smallSize) {
            smallSize = typedArray.getInteger(attr, smallSize);

        } else if (attr == R.styleable.FontSizeView_standerSize) {
            standerSize = typedArray.getInteger(attr, standerSize);

        } else if (attr == R.styleable.FontSizeView_bigSize) {
            bigSize = typedArray.getInteger(attr, bigSize);

        } else if (attr == R.styleable.FontSizeView_defaultPosition) {
            defaultPosition = typedArray.getInteger(attr, defaultPosition);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;
        centerY = viewHeight / 2;

        // Spacing leaves circleRadius free at each end so the circle fits over the outer ticks;
        // the division truncates, e.g. w = 1000, circleRadius = 100, totalCount = 7 gives
        // stepWidth 114 and ticks at 100, 214, … 898.
        stepWidth = (w - circleRadius * 2) / totalCount;

        points.clear();
        for (int i = 0; i <= totalCount; i++) {
            Point point = new Point(circleRadius + stepWidth * i, viewHeight / 2);
            points.add(point);
        }

        // The circle starts on tick defaultPosition, which must lie between 0 and totalCount for
        // get() to succeed.
        circleX = points.get(defaultPosition).x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制文字
        canvas.drawText("A", points.get(0).x - smallTextWidth / 2, viewHeight / 2 - 50, smallTextPaint);
        // Labels sit 50 pixels above the line: the small A over tick 0, the standard string over
        // tick 1 and the large A over the last tick.
        canvas.drawText(getContext().getString(R.string.standard), points.get(1).x - standardTextWidth / 2, viewHeight / 2 - 50, standardTextPaint);
        canvas.drawText("A", points.get(points.size() - 1).x - bigTextWidth / 2, viewHeight / 2 - 50, bigTextPaint);

        //绘制线
        canvas.drawLine(points.get(0).x, viewHeight / 2, points.get(points.size() - 1).x, viewHeight / 2, linePaint);
        for (Point point : points) {
            // Each tick is a vertical stroke 20 pixels above and below the line, shifted right by
            // one pixel like the circle.
            canvas.drawLine(point.x + 1, viewHeight / 2 - 20, point.x + 1, viewHeight / 2 + 20, linePaint);
        }
        //绘制可移动的圆点
        if (circleX < circleRadius) {
            // Because clamping happens here, a drag past either end still draws the circle fully
            // inside the view, and circleX is corrected on this draw.
            circleX = circleRadius;
        }
        if (circleX > viewWidth - circleRadius) {
            circleX = viewWidth - circleRadius;
        }
        canvas.drawCircle(circleX + 1, centerY, circleRadius, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, DOWN included, moves the circle to the finger's x, so a tap jumps it there
        // before it snaps on release.
        circleX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The circle snaps to the nearest tick, and the listener gets that tick's index.
                Point nearestPoint = findNearestPoint(circleX);
                if (nearestPoint != null) {
                    // nearestPoint is null only when points is empty; otherwise circleX is set to
                    // the tick findNearestPoint chose.
                    circleX = points.get(selectedIndex).x;
                    invalidate();
                }
                if (changeListener != null) {
                    changeListener.onPositionChanged(selectedIndex);
                }
                break;
        }
        return true;
    }

    /**
     * 寻找离给定位置最近的刻度点
     */
    private Point findNearestPoint(float circleX) {
        Point point = null;
        for (int i = 0; i < points.size(); i++) {
            // Strict less-than keeps the earlier tick on a tie, e.g. x = 157 between ticks at 100
            // and 214 picks index 0, since both distances are 57.
            if (point == null || Math.abs(points.get(i).x - circleX) < Math.abs(point.x - circleX)) {
                selectedIndex = i;
                point = points.get(i);
            }
        }
        return point;
    }

    public void setChangeCallbackListener(OnPositionChangeListener listener) {
        this.changeListener = listener;
    }

    public void setDefaultPosition(int position) {
        // Only defaultPosition changes here; circleX is derived from it in onSizeChanged, so this
        // invalidate redraws the circle at its current x while the listener hears the new index at
        // once.
        this.defaultPosition = position;
        if (changeListener != null) {
            changeListener.onPositionChanged(defaultPosition);
        }
        invalidate();
    }

    public interface OnPositionChangeListener {
        /**
         * Receives a tick index between 0 and totalCount.
         */
        void onPositionChanged(int selectedIndex);
    }
}
