/*
 * Shows a PopupWindow that dims its host activity while it is open. The setters chain off the
 * constructor and record the layout, the anchor or parent view, the gravity and the height.
 * build() inflates the layout and applies the stored options once, and show() dims the activity
 * window and places the popup. dismiss() sets the activity window alpha back to 1.0, so a shown
 * popup has to be closed through dismiss() to undo the dimming.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 调暗背景的PopupWindow
 */
public class DimPopupWindow extends PopupWindow {
    protected Activity activity;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so by default the popup fills its parent's
     * width, and its height too unless setPopupHeight changes it.
     */
    private int width = -1;
    private int height = -1;
    private View anchorView;
    private Drawable background = new ColorDrawable(0x00000000);
    /**
     * -1 asks PopupWindow for its default animation.
     */
    private int animationStyle = -1;
    private boolean outsideTouchable = true;
    /**
     * Alpha applied to the whole activity window while the popup shows; at 1.0 the window stays
     * fully opaque.
     */
    private float dimAlpha = 1.0f;
    private int gravity = Gravity.BOTTOM;
    private int offsetX;
    private int offsetY;
    private int layoutId;
    private View contentView;
    private View decorView;
    private boolean inflated;

    @Override
    public View getContentView() {
        // Returns the view inflated by build(), so it is null until build() or show() has run.
        return this.contentView;
    }

    @Override
    public void dismiss() {
        setWindowAlpha(activity, 1.0f);
        super.dismiss();
    }

    public DimPopupWindow(Activity activity) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
    }

    public DimPopupWindow setParentView(View parentView) {
        this.decorView = parentView;
        return this;
    }

    public DimPopupWindow setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public DimPopupWindow setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DimPopupWindow setPopupHeight(int height) {
        this.height = height;
        return this;
    }

    public DimPopupWindow setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DimPopupWindow build() {
        // The inflated flag makes repeated build() and show() calls reuse the same content view
        // instead of inflating it again.
        if (!this.inflated) {
            contentView = View.inflate(activity, layoutId, null);
            setContentView(contentView);
            setWidth(width);
            setHeight(height);
            setBackgroundDrawable(background);
            setAnimationStyle(animationStyle);
            setFocusable(true);
            setOutsideTouchable(outsideTouchable);
            inflated = true;
        }
        return this;
    }

    public void show() {
        if (inflated) {
            setWindowAlpha(activity, dimAlpha);
            if (null != anchorView) {
                showAsDropDown(anchorView, offsetX, offsetY);
            } else {
                //推迟到DecorView的消息队列中再显示
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showAtLocation(decorView, gravity, offsetX, offsetY);
                    }
                });
            }
        } else {
            // An unbuilt popup is built first and show() is entered again, which then takes the
            // inflated branch.
            build();
            show();
        }
    }

    protected void setWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
