// Stand-in for com.mcxtzhang.captchalib.SwipeCaptchaView (library not served here); what it does is in the class comment below.
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for com.mcxtzhang.captchalib.SwipeCaptchaView (slide-the-piece captcha), with what the
 * app calls: setOnCaptchaMatchCallback(callback) sets the match callback
 * ({@link OnCaptchaMatchCallback}: matchSuccess(view) on a match, matchFailed(view) on a miss),
 * setCurrentSwipeValue(int) moves the piece, getMaxSwipeValue() is its range, matchCaptcha() checks
 * the piece against the gap, resetCaptcha() makes a new gap and puts the piece back.
 *
 * Over the image (ImageView) it cuts a square gap at a random place in the right part of the view,
 * drawn as a dark square with a white outline, and draws the piece (a light square with a white
 * outline) at the same height, moved from the left edge by the swipe value. matchCaptcha() passes
 * when the piece's left edge lies within a few dp of the gap's, else it fails; either way the piece
 * stays until resetCaptcha() or a new swipe value.
 */
public class SwipeCaptchaView extends ImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView view);

        void matchFailed(SwipeCaptchaView view);
    }

    private final Random random = new Random();
    private final float density;
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnCaptchaMatchCallback callback;
    private int gapSize;
    private int gapLeft = -1;
    private int gapTop;
    private int swipeValue;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
        piecePaint.setColor(Color.argb(220, 255, 255, 255));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1.5f * density);
        outlinePaint.setColor(Color.WHITE);
    }

    public SwipeCaptchaView setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createGap();
    }

    private void createGap() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            gapLeft = -1;
            return;
        }
        gapSize = Math.max(1, Math.min((int) (50 * density), Math.min(w / 4, h / 2)));
        int minLeft = w / 3;
        int range = Math.max(1, w - gapSize - minLeft);
        gapLeft = minLeft + random.nextInt(range);
        gapTop = random.nextInt(Math.max(1, h - gapSize));
        swipeValue = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value) {
        swipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - gapSize);
    }

    /** The piece on the gap passes, anywhere else fails. */
    public void matchCaptcha() {
        if (callback == null) {
            return;
        }
        if (gapLeft >= 0 && Math.abs(swipeValue - gapLeft) < 3 * density) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    /** A new gap, the piece back at the left edge. */
    public void resetCaptcha() {
        createGap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapLeft < 0) {
            return;
        }
        canvas.drawRect(gapLeft, gapTop, gapLeft + gapSize, gapTop + gapSize, gapPaint);
        canvas.drawRect(gapLeft, gapTop, gapLeft + gapSize, gapTop + gapSize, outlinePaint);
        canvas.drawRect(swipeValue, gapTop, swipeValue + gapSize, gapTop + gapSize, piecePaint);
        canvas.drawRect(swipeValue, gapTop, swipeValue + gapSize, gapTop + gapSize, outlinePaint);
    }
}
