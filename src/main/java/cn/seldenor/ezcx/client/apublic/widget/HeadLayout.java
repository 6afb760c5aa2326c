/*
 * Title bar that inflates a fixed layout into itself and fills a back button, a right icon, a
 * centred title and a right text from XML attributes or setters. The three-argument constructor
 * reads the attributes. initViews then finds the child views, wires their clicks to optional
 * listeners and applies the values through the same public setters callers use. Each setter
 * ignores null, so a value can be replaced but not cleared through it. Visibility changes only in
 * the right-side setters and the two visibility methods.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;

/**
 * 统一的标题栏布局(共5部分 Left_Img,Right_Img,Title,Right_Text,Bg_Color)
 * Head Layout which contain five parts (left drawable,right drawable,title,right text and bg color).
 */
public class HeadLayout extends FrameLayout {
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private String title;
    private String rightText;
    private int bgColor;
    private int titleColor;
    private int rightTextColor;
    /**
     * Kept for initViews and for the back button, which finishes it when it is an Activity.
     */
    private Context context;
    private ImageView backButton;
    private ImageView rightImageView;
    private TextView titleView;
    private TextView rightTextView;

    private OnBackClickListener backClickListener;
    private OnRightImgClickListener rightImgClickListener;
    private OnRightTextClickListener rightTextClickListener;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        // Both shorter constructors lead into the three-argument one with defStyleAttr 0, so
        // attributes are read and views built in one place.
        this(context, attrs, 0);

    }

    public HeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //读取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        // The recycle in finally returns the TypedArray even if a read throws.
        try {
            leftDrawable = typedArray.getDrawable(R.styleable.HeadLayout_head_left_img);
            rightDrawable = typedArray.getDrawable(R.styleable.HeadLayout_head_right_img);
            title = typedArray.getString(R.styleable.HeadLayout_head_title);
            rightText = typedArray.getString(R.styleable.HeadLayout_head_right_text);
            // Colors are read with getInt and default 0; initViews treats 0 as not set, so a fully
            // transparent color given in XML leaves the layout's own color in place.
            bgColor = typedArray.getInt(R.styleable.HeadLayout_head_bg_color, 0);
            titleColor = typedArray.getInt(R.styleable.HeadLayout_head_title_color, 0);
            rightTextColor = typedArray.getInt(R.styleable.HeadLayout_head_right_text_color, 0);
        } finally {
            typedArray.recycle();
        }
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflating with this as root attaches layout_head as a child of this FrameLayout and
        // returns this, so the lookups search the inflated views.
        View view = inflate(context, R.layout.layout_head, this);
        FrameLayout headView = (FrameLayout) view.findViewById(R.id.fl_head);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        rightImageView = (ImageView) view.findViewById(R.id.iv_right);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        rightTextView = (TextView) view.findViewById(R.id.tv_right);

        //左侧返回按钮点击逻辑
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered back listener replaces the default finish entirely; without one, a
                // click with a non-Activity context does nothing.
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();//默认销毁上下文
                }
            }
        });

        //右侧按钮点击逻辑
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightImgClickListener != null) {
                    rightImgClickListener.onRightImgClick();
                }
            }
        });

        //右侧提示文本点击逻辑
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightTextClickListener != null) {
                    rightTextClickListener.onRightTextClick();
                }
            }
        });

        //设置默认属性值
        if (bgColor != 0) {
            headView.setBackgroundColor(bgColor);
        }
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (rightTextColor != 0) {
            rightTextView.setTextColor(rightTextColor);
        }

        // The setters run only after the views are found, since each dereferences a child view; a
        // null attribute leaves what the inflated layout already shows.
        setLeftImg(leftDrawable);
        setRightImg(rightDrawable);
        setTitle(title);
        setRightText(rightText);
    }

    /**
     * 设置左侧图标按钮
     *
     * @param drawable 设置图标
     */
    public void setLeftImg(Drawable drawable) {
        if (drawable != null) backButton.setImageDrawable(drawable);
    }

    /**
     * 设置右侧图标按钮
     *
     * @param drawable 设置图标
     */
    public void setRightImg(Drawable drawable) {
        if (drawable != null) {
            // Setting a drawable also makes the right icon visible; nothing in this class hides it
            // again.
            rightImageView.setImageDrawable(drawable);
            rightImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 通过资源id设置右侧图标按钮
     *
     * @param resource drawable resource
     */
    public void setRightImgRes(Context context, int resource) {
        // Resolves the resource through the caller's context rather than the stored one, then goes
        // through setRightImg and its null check.
        setRightImg(context.getResources().getDrawable(resource));
    }

    /**
     * 设置标题栏中间的标题文本
     *
     * @param title 标题栏标题名称
     */
    public void setTitle(String title) {
        if (title != null) titleView.setText(title);
    }

    /**
     * 设置标题栏右侧提示文本
     *
     * @param rightText 右侧提示文本
     */
    public void setRightText(String rightText) {
        if (rightText != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        }
    }

    /**
     * 设置左侧返回按钮是否可见
     *
     * @param visible boolean visibility
     */
    public void setBackVisibility(boolean visible) {
        // GONE removes the button from layout, not just from view.
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置右侧提示文字是否可见
     *
     * @param visible boolean visibility
     */
    public void setRightTextVisibility(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 得到右上角的提示textview
     *
     * @return Right Text TextView
     */
    public TextView getRightTextView() {
        // Returns the view itself so callers can style it beyond the text and visibility setters.
        return rightTextView;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    public interface OnRightImgClickListener {
        void onRightImgClick();
    }

    public void setOnRightImgClickListener(OnRightImgClickListener listener) {
        rightImgClickListener = listener;
    }

    public interface OnRightTextClickListener {
        void onRightTextClick();
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        rightTextClickListener = listener;
    }

}
