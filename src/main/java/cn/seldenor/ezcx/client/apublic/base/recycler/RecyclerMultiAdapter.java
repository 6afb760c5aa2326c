/*
 * Multi-layout RecyclerView adapter that hands layout choice and binding to an
 * ItemViewDelegateManager. For each position, the manager picks a view type from the item.
 * createHolder then inflates that type's layout and wires click and long-click listeners, and
 * binding passes the item to the delegate that matches it. Delegates must be added before the list
 * is shown, because creating a holder looks up its delegate by view type.
 */
package cn.seldenor.ezcx.client.apublic.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerMultiAdapter<T> extends RecyclerView.Adapter {

    protected List<T> data;
    protected Context context;

    /**
     * Created once in the constructor and filled through addItemViewDelegate. The order in which
     * delegates are added sets their view types.
     */
    protected ItemViewDelegateManager delegateManager;

    protected OnMultiItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerMultiAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        this.delegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // createHolder needs a delegate registered for the returned type, so the list only works
        // once at least one delegate has been added.
        if (hasDelegates()) {
            return delegateManager.getItemViewType(data.get(position), position);
        } else {
            //The user didn't add any delegate, so we will call super
            return super.getItemViewType(position);
        }
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is a key the manager assigned to a delegate.
        int layoutId = delegateManager.getDelegate(viewType).getItemLayoutId();
        final RecyclerViewHolder holder = RecyclerViewHolder.create(context, parent, layoutId);
        // The hook runs before the listeners are attached, on every newly inflated holder.
        onHolderCreated(holder, holder.getItemView());
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    public void onHolderCreated(RecyclerViewHolder holder, View itemView) {
        // Customize the holder of the item
    }

    public void convert(RecyclerViewHolder holder, T item) {
        // The delegate receives the holder's adapter position, not the position argument given to
        // bindHolder.
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    protected boolean isClickEnabled(int position) {
        return true;
    }

    protected void setItemListeners(final ViewGroup parent, final RecyclerViewHolder holder, int viewType) {
        // isClickEnabled is passed the view type, so a subclass can turn off clicks for a whole
        // layout. By default every type is clickable.
        if (isClickEnabled(viewType)) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(v, holder, position);
                    }
                }
            });
            // The long click is consumed only if the listener returns true. With no listener set,
            // it returns false and is not consumed.
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        int position = holder.getAdapterPosition();
                        return onItemClickListener.onItemLongClick(v, holder, position);
                    }
                    return false;
                }
            });
        }
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        T item = data.get(position);
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        // Unlike BaseRecyclerAdapter, a null list is not guarded here, so data must be non-null.
        return data.size();
    }

    /**
     * Returns this so registrations can be chained. Each call assigns the next view type.
     */
    public RecyclerMultiAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegateManager.addDelegate(delegate);
        return this;
    }

    protected boolean hasDelegates() {
        return delegateManager.getDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnMultiItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnMultiItemClickListener {
        void onItemClick(View view, RecyclerViewHolder holder, int position);
        boolean onItemLongClick(View view, RecyclerViewHolder holder, int position);
    }
}
