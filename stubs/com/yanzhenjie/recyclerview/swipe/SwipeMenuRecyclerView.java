// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView (library not served here); what it does is in the class comment below.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView. The app uses it only as a
 * RecyclerView (layout manager, item decoration, adapter), so it is a plain RecyclerView subclass
 * with no swipe menus.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
