/*
 * Delegate for one view type: it supplies a layout id, claims items through isForViewType and
 * binds them in convert.
 */
package cn.seldenor.ezcx.client.apublic.base.recycler;

/**
 * 多布局中一种 item 的委托：布局、是否处理该条数据、绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T item, int position);
}
