/*
 * Draws a vertical strip of index letters in equal slots and turns touch positions into a letter.
 * setLetters replaces the letters and clears the highlight. onDraw centres each letter in its slot
 * and highlights the chosen one. dispatchTouchEvent maps the touch Y to a slot, tints the
 * background while pressed and calls the listener only when the slot changes. The choose field is
 * shared between drawing and touch handling.
 */
package cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：自上而下等分绘制字母，按下或滑动到某个字母时回调该字母。
 */
public class LetterView extends View {

    private String[] letters = {};
    /**
     * Index of the highlighted letter, or -1 when none is highlighted, as after a release or
     * setLetters.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置索引字母
     */
    public void setLetters(String[] letters) {
        // Null becomes an empty array, so onDraw and touch handling can test the length instead of
        // checking for null.
        this.letters = letters == null ? new String[]{} : letters;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        int width = getWidth();
        float singleHeight = (float) getHeight() / letters.length;
        // The slot height times 0.8, capped at 12sp; e.g. a 260 px strip with 26 letters gives 10
        // px slots and 8 px text, unless 12sp is smaller.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.length; i++) {
            // The shared paint is reset for each letter so the bold typeface of the highlighted
            // letter doesn't carry over to the next.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(Color.parseColor("#666666"));
            }
            float x = width / 2f - paint.measureText(letters[i]) / 2f;
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down and centres the glyph in its slot.
            float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters the view behaves like a plain View and does not consume the event
        // itself.
        if (letters.length == 0) {
            return super.dispatchTouchEvent(event);
        }
        // Maps Y to a slot, e.g. y 25 in a 260 px strip with 26 letters gives 2.5, truncated to 2.
        // Touches beyond the edges can give indexes out of range, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Release or cancel clears the highlight and the tint without calling the
                // listener.
                choose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                // Further moves within the same slot don't call the listener again.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consumes every event while letters exist, so the view keeps receiving the gesture's
        // moves and its release.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 触摸字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
