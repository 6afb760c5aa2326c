/*
 * Single-layout RecyclerView adapter. Every row is inflated from one layout id into a
 * RecyclerViewHolder, and subclasses only fill a row in convert from the item at that position.
 * Row clicks go to an optional listener that is read at click time, so it can be set before or
 * after rows exist.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    protected List<T> data;
    protected Context context;
    protected int layoutId;

    protected OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = RecyclerViewHolder.create(context, parent, layoutId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after inserts or removals. It can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    public void bindHolder(RecyclerViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so with a null list no row is ever bound.
        T item = data.get(position);
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
