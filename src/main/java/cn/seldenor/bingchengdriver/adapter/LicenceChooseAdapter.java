/*
 * Lists plain text choices supplied through setData, each row a newly inflated view showing one
 * string. Until setData runs, the adapter reports no rows.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;

import java.util.ArrayList;
import java.util.List;

public class LicenceChooseAdapter extends BaseAdapter {
    Context context;
    List<String> items;
    private List<Integer> positions;

    /**
     * Replaces the context and the list together and then redraws. positions is reset to an empty
     * list on every call.
     */
    public void setData(Context context, List<String> _items) {
        this.context = context;
        this.items = _items;
        positions = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. The view with id image is cast to a TextView, so
        // the layout must declare it as one.
        View result = View.inflate(context, R.layout.pop_ride_mycar_licence_choose_item, null);
        ((TextView) result.findViewById(R.id.image)).setText(items.get(position));
        return result;
    }
}
