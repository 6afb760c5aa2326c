/*
 * Passes every touch on a RecyclerView to a GestureDetectorCompat. Its inner listener maps single
 * taps and long presses to the child under the touch point. That child's ViewHolder then goes to
 * the abstract onItemClick or onItemLongClick, which subclasses supply. The child is looked up in
 * the RecyclerView given to the constructor, not the rv passed to the touch callbacks.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目的单击与长按，按触点找到条目后回调其 ViewHolder。
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;
    private final RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the event carry on to scrolling and child views, so gestures are
        // only watched here, never taken over.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Coordinates are in the RecyclerView's own space. A tap on padding or empty space
            // finds no child and triggers no callback.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemClick(recyclerView.getChildViewHolder(child));
            }
            // Marks the tap as consumed by the detector, even when no child was hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemLongClick(recyclerView.getChildViewHolder(child));
            }
        }
    }
}
