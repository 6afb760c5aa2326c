/*
 * Password field that draws its own box: a border, passwordLength - 1 vertical dividers and one
 * filled dot per entered character, without drawing the characters themselves. The constructor
 * sets up a shared Paint and reads sizes and colors from XML attributes with dp defaults. It then
 * forces a password input type and hides the cursor. onDraw recomputes the cell width on each pass
 * and calls the three drawing helpers in a fixed order that the shared Paint depends on.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.seldenor.ezcx.client.apublic.R;

/**
 * 密码输入框
 */
public class PasswordEditText extends AppCompatEditText {

    private Paint paint;
    /**
     * Fixed at six, as no attribute changes it; itemWidth and both drawing loops are built on it.
     */
    private int passwordLength = 6; //密码位数
    private int bgColor = Color.parseColor("#d1d2d6"); //背景色
    private int borderSize = 1;     //背景边框粗细
    private int bgCorner = 0;       //背景圆角大小
    private int divisionLineColor = bgColor; //分隔线的颜色
    private int divisionLineSize = 1;        //分割线粗细
    private int itemWidth;                   //单个输入框的宽度
    private int passwordColor = divisionLineColor;  //密码点的颜色
    private int passwordRadius = 4;                 //密码点的半径

    private OnPasswordCompleteListener completeListener;


    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        readAttributes(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setCursorVisible(false);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Size fallbacks are the field values converted from dp, so 1 becomes one dp in pixels;
        // bgCorner falls back to 0, which selects square corners.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        divisionLineSize = (int) typedArray.getDimension(R.styleable.PasswordEditText_divisionLineSize, dpToPx(this.divisionLineSize));
        passwordRadius = (int) typedArray.getDimension(R.styleable.PasswordEditText_passwordRadius, dpToPx(this.passwordRadius));
        borderSize = (int) typedArray.getDimension(R.styleable.PasswordEditText_bgSize, dpToPx(this.borderSize));
        bgCorner = (int) typedArray.getDimension(R.styleable.PasswordEditText_bgCorner, 0);
        bgColor = typedArray.getColor(R.styleable.PasswordEditText_bgColor, this.bgColor);
        divisionLineColor = typedArray.getColor(R.styleable.PasswordEditText_divisionLineColor, this.divisionLineColor);
        // The dot color falls back to divisionLineColor as just read, so dots follow the divider
        // color unless passwordColor is given.
        passwordColor = typedArray.getColor(R.styleable.PasswordEditText_passwordColor, this.divisionLineColor);
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * dp转换px
     */
    private int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Cells share the width left after the dividers, e.g. width 600 and divisionLineSize 2 give
     * (600 - 5 × 2) / 6 = 98 pixels each; super.onDraw is never called, so the entered text itself
     * does not appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //计算单个item的宽度
        itemWidth = (getWidth() - (passwordLength - 1) * divisionLineSize) / passwordLength;
        //绘制背景边框
        drawBorder(canvas);
        //绘制分割线
        drawDivisionLines(canvas);
        //绘制密码点
        drawPasswordDots(canvas);
    }

    /**
     * 绘制背景边框
     */
    private void drawBorder(Canvas canvas) {
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        // The rectangle is inset by borderSize on every side so the stroke stays inside the view's
        // bounds.
        RectF rectF = new RectF(borderSize, borderSize, getWidth() - borderSize, getHeight() - borderSize);

        if (bgCorner == 0) {
            canvas.drawRect(rectF, paint);
        } else {
            canvas.drawRoundRect(rectF, bgCorner, bgCorner, paint);
        }
    }

    /**
     * 绘制分割线
     */
    private void drawDivisionLines(Canvas canvas) {
        // No style is set here: the lines rely on the STROKE style left by drawBorder, so the two
        // calls must keep this order.
        paint.setStrokeWidth(divisionLineSize);
        paint.setColor(divisionLineColor);

        for (int i = 0; i < passwordLength - 1; i++) {
            // Divider i sits after i + 1 cells and i + 1 divider widths; with borderSize 1,
            // itemWidth 98 and divisionLineSize 2, the first is at x = 101.
            int startX = borderSize + (i + 1) * itemWidth + (i + 1) * divisionLineSize;
            int startY = borderSize;
            int stopX = startX;
            int stopY = getHeight() - borderSize;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * 绘制密码点
     */
    private void drawPasswordDots(Canvas canvas) {
        int textLength = getText().length();
        paint.setColor(passwordColor);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < textLength; i++) {
            // Dot i is centred in cell i: with the same numbers the first is at x = 1 + 49 = 50
            // and the second at 1 + 98 + 2 + 49 = 150.
            int startX = borderSize + i * itemWidth + i * divisionLineSize + itemWidth / 2;
            int startY = getHeight() / 2;
            canvas.drawCircle(startX, startY, passwordRadius, paint);
        }

    }


    public interface OnPasswordCompleteListener {

    }

    public void setOnPasswordCompleteListener(OnPasswordCompleteListener listener) {
        this.completeListener = listener;
    }

}
