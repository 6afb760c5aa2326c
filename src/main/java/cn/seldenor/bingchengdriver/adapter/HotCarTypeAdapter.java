/*
 * Fills a grid with popular vehicle brands, each cell showing the brand name and a circle-cropped
 * logo, with selected brands drawn in the highlight color. CarTypeAdapter builds it for its header
 * row and handles the grid taps itself, so this adapter only renders.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;

import com.bumptech.glide.Glide;
import com.taobao.accs.ACCSManager;

import java.util.List;

public class HotCarTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CartypeBean.DataBean.VehiclesBean> vehicles;

    public HotCarTypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> vehicles) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.vehicles = vehicles;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the vehicle bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new cell and ignores convertView, so nothing from an earlier
        // binding carries over.
        View result = inflater.inflate(R.layout.item_allcartype2, null);
        ImageView logo = (ImageView) result.findViewById(R.id.carhot_logo);
        TextView name = ((TextView) result.findViewById(R.id.carhot_name));
        name.setText(vehicles.get(position).getName());
        // The logo skips Glide's memory cache. The crop transformation is built from
        // ACCSManager.mContext rather than from the context this adapter was given.
        Glide.with(context).load(vehicles.get(position).getImg())
                .transform(new CircleCropTransformation(ACCSManager.mContext))
                .skipMemoryCache(true)
                .into(logo);
        // Selection is read from the bean on each bind, so the grid shows a new selection only
        // when it is redrawn.
        if (vehicles.get(position).isSelect()) {
           name.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            name.setTextColor(Color.parseColor("#656a73"));
        }
        return result;
    }

}
