/*
 * Maps integer view types to item delegates for multi-layout lists. Each added delegate gets the
 * next view type, and the adapter asks the manager which type fits an item and which delegate
 * binds it. Lookups scan from the last added delegate down to the first, so when several delegates
 * match, the later one wins.
 */
package cn.seldenor.ezcx.client.apublic.base.recycler;

import android.support.v4.util.SparseArrayCompat;

/**
 * 多布局item的委托管理
 */
public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();


    public int getDelegateCount() {
        return delegates.size();
    }
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The view type is the current count, so the first delegate gets 0, the second gets 1, and
        // so on. A null delegate is skipped and takes no type.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
            viewType++;
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        int delegatesCount = delegates.size();
        // Example: if delegates 0 and 1 both match an item, this returns 1. If none match, it
        // throws, so every item in the data must match at least one delegate.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(RecyclerViewHolder holder, T item, int position) {
        int delegatesCount = delegates.size();
        // Binding uses the last added delegate that matches, the same one getItemViewType picks.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getDelegate(int viewType) {
        return delegates.get(viewType);
    }

}
