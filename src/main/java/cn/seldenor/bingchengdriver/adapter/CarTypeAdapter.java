/*
 * Feeds a sectioned list of vehicle brands. Row 0 is a grid of popular brands backed by
 * HotCarTypeAdapter. Each later row shows one brand with its logo, plus a letter header when its
 * section differs from the row above. The constructor walks the list once to record where each
 * section starts, and getAlphaIndex hands that map out so a caller can jump to a section. Both the
 * constructor and getView derive sections through getAlpha, so the map and the visible headers
 * agree. The context must be a SelectCartypeAty, because taps in the popular grid are sent to it.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.SelectCartypeAty;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CarTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CartypeBean.DataBean.VehiclesBean> vehicles;
    private List<CartypeBean.DataBean.VehiclesBean> hotVehicles;
    /**
     * Maps a section name to the first list position of that section. It is filled only in the
     * constructor, so later changes to the vehicle list are not reflected in it.
     */
    private HashMap<String, Integer> alphaIndex;
    final int viewType = 2;
    private String[] initials;


    public CarTypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> vehicles,List<CartypeBean.DataBean.VehiclesBean> hotVehicles) {
        this.context = context;
        this.vehicles = vehicles;
        this.hotVehicles = hotVehicles;
        inflater = LayoutInflater.from(this.context);
        alphaIndex = new HashMap<>();
        initials = new String[vehicles.size()];

        // remember the first position of every section letter
        for (int i = 0; i < this.vehicles.size(); i++) {
            String name = this.vehicles.get(i).getInitial();
            // Row 0 has no predecessor, so it is compared with a space placeholder that a letter
            // or "#" never equals; that makes it open its own section.
            String previousAlpha = " ";
            if (i - 1 >= 0) {
                previousAlpha = getAlpha(this.vehicles.get(i - 1).getInitial());
            }
            // Example: initials "a", "A", "b" give getAlpha results "A", "A", "B", so the map
            // becomes {A=0, B=2}. If a letter comes back after another section, its later start
            // overwrites the earlier one.
            if (!(previousAlpha.equals(getAlpha(name)))) {
                String firstLetter = getAlpha(this.vehicles.get(i).getInitial());
                alphaIndex.put(firstLetter, i);
                initials[i] = firstLetter;
            }
        }
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the vehicle bean, so callers must read the bean from
        // the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 (the popular-brand grid) and every other position gets type
        // 1. This matches the two types declared in getViewTypeCount, so the list only recycles
        // brand rows into brand rows.
        if (position == 0)
            return position;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarTypeHolder holder;
        View result = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The header is inflated fresh on every call and its grid gets a new
                // HotCarTypeAdapter each time; convertView is not read for this type.
                result = inflater.inflate(R.layout.item_carhottype, null);
                TextView recent = ((TextView) result.findViewById(R.id.recentHint));
                recent.setText(context.getString(R.string.popular_brand));
                GridView gridview = (GridView) result.findViewById(R.id.recent_city);
                HotCarTypeAdapter chatManager = new HotCarTypeAdapter(context, hotVehicles);
                gridview.setAdapter(chatManager);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The grid position indexes hotVehicles directly, so it relies on the grid
                    // adapter being built from the same list. The cast throws ClassCastException
                    // if the context is not a SelectCartypeAty.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((SelectCartypeAty) context).setBrandAndFetchModels(hotVehicles.get(position).getName(),hotVehicles.get(position).getId());
                    }
                });
                break;
            default:
                // Brand rows reuse convertView through the holder kept in its tag. The view type
                // guarantees that a recycled view here was inflated from item_allcartype.
                if (convertView == null) {
                    result = inflater.inflate(R.layout.item_allcartype, null);
                    holder = new CarTypeHolder();
                    holder.alphaText = ((TextView) result.findViewById(R.id.alpha));
                    holder.nameText = ((TextView) result.findViewById(R.id.cars_name));
                    holder.logoView = ((ImageView) result.findViewById(R.id.cars_logo));
                    result.setTag(holder);
                } else {
                    holder = (CarTypeHolder) result.getTag();
                }
                holder.nameText.setText(vehicles.get(position).getName());
                String alpha = vehicles.get(position).getInitial();
                // Same rule as the constructor: the header shows only where this row's section
                // differs from the previous row's. For example, two consecutive "B" rows show the
                // letter only on the first.
                String previousAlpha = " ";
                if (position - 1 >= 0) {
                    previousAlpha = getAlpha(vehicles.get(position - 1).getInitial());
                }
                if (!previousAlpha.equals(getAlpha(alpha))) {
                    holder.alphaText.setVisibility(View.VISIBLE);
                    holder.alphaText.setText(getAlpha(alpha));
                } else {
                    holder.alphaText.setVisibility(View.GONE);
                }
                // The logo is circle-cropped and loaded without Glide's memory cache, so each bind
                // reloads it rather than reusing an in-memory copy.
                Glide.with(context).load(vehicles.get(position).getImg())
                        .transform(new CircleCropTransformation(context))
                        .skipMemoryCache(true)
                        .into(holder.logoView);
                // Both branches set a color, so a recycled row never keeps the selected or
                // unselected color of its previous brand.
                if (vehicles.get(position).isSelect()) {
                    holder.nameText.setTextColor(Color.parseColor("#1f75fe"));
                } else {
                    holder.nameText.setTextColor(Color.parseColor("#656a73"));
                }

                break;
        }


        return result;
    }

    class CarTypeHolder {
        TextView alphaText;
        TextView nameText;
        ImageView logoView;
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes are seen by this adapter.
     */
    public HashMap<String, Integer> getAlphaIndex() {
        return alphaIndex;
    }


    // section letter for an initial: upper-case letter, a special section name or "#"
    private String getAlpha(String str) {
        String tmp;
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // Only the first non-blank character is tested against the letter pattern, so " bmw",
        // "Benz" and "b" all yield upper-case single letters, here "B" for the last two.
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            tmp = (c + "").toUpperCase();
        } else if (str.equals("0")) {
            tmp = context.getString(R.string.location);
        } else if (str.equals("1")) {
            tmp = context.getString(R.string.hot);
        } else if (str.equals("2")) {
            tmp = context.getString(R.string.all);
        } else {
            tmp = "#";
        }
        return tmp;
    }
}
