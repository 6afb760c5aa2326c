/*
 * Draws a divider drawable between RecyclerView items and reserves room for it. getItemOffsets
 * gives every item except the adapter's last an extra bottom gap (vertical) or right gap
 * (horizontal) equal to the drawable's intrinsic size. onDraw paints the drawable into that gap
 * for each attached child except the last one attached. Any orientation other than
 * LinearLayoutManager.VERTICAL is treated as horizontal, and a null drawable turns off both
 * drawing and offsets.
 */
package cn.seldenor.ezcx.client.apublic.common.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：orientation 为 LinearLayoutManager.VERTICAL(1) 时在条目之间画横线，
 * HORIZONTAL(0) 时画竖线。未指定 drawable 时使用系统 listDivider。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute looked up when no drawable id is given; index 0 of the TypedArray matches
     * its single entry.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after reading, and the drawable obtained from it stays
        // usable afterwards.
        a.recycle();
        this.orientation = orientation;
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A theme without listDivider leaves divider null, so nothing is drawn.
        if (divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // The line spans the parent's width minus its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Stops one short of childCount, so the last attached child gets no line. That child is
        // the last visible one, which is not always the adapter's last item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's bottom margin, inside the gap that
            // getItemOffsets added. For example, bottom 200, margin 8 and an intrinsic height of 2
            // give bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // getChildAdapterPosition returns -1 (NO_POSITION) for a view with no position. Unless the
        // state reports zero items, such a view is treated as not last.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        // 最后一项之后不留分割线
        boolean last = position == itemCount - 1;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // For example, with 5 items and a 2px divider, positions 0 to 3 get a 2px bottom
            // offset and position 4 gets 0.
            outRect.set(0, 0, 0, last ? 0 : divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, last ? 0 : divider.getIntrinsicWidth(), 0);
        }
    }
}
