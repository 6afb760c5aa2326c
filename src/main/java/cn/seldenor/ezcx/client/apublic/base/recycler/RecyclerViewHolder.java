/*
 * View holder that inflates a row layout and caches child views by id, so repeated binds of a
 * recycled row search the view tree only once per id. Its setters look up a child, change it and
 * return the holder, so calls can be chained.
 */
package cn.seldenor.ezcx.client.apublic.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * 共同查找view
 * Recyclerview 的ViewHolder基类
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views keyed by view id. It lives as long as this holder and its item view.
     */
    private final SparseArray<View> views;
    private View itemView;
    private Context context;

    /**
     * Private, so create is the only way to get a holder.
     */
    private RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Inflating with the parent but without attaching applies the parent's layout params.
        // RecyclerView then attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public Context getContext() {
        return context;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The cast is unchecked, so the type the caller expects must match the view at that id, or a
     * ClassCastException is thrown where the result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the layout gives null, which is treated as a cache miss, so it is
        // searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible){
        View view = findView(viewId);
        // INVISIBLE hides the view but keeps its space. setVisibleOrGone uses GONE, which removes
        // it from the layout.
        view.setVisibility(visible? View.VISIBLE:View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setVisibleOrGone(int viewId, boolean visible){
        View view = findView(viewId);
        view.setVisibility(visible? View.VISIBLE:View.GONE);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setSpannableText(int viewId, SpannableStringBuilder text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }



    public RecyclerViewHolder setImageResource(int viewId, int resId){
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }


    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }




}
