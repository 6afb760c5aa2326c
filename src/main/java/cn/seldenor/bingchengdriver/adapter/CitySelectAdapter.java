/*
 * Feeds a city picker list whose first three positions are fixed header views and whose remaining
 * positions are city rows with letter section headers. Position 0 shows the current located city
 * read from SelectCityActivity. Position 1 shows a grid of popular cities whose taps end the
 * activity with that city. Position 2 is a static layout. As in the constructor, a city row shows
 * its section letter only when getAlpha of its pinyin differs from that of the row above.
 * getAlphaIndex exposes where each section starts. The context must be a SelectCityActivity.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.SelectCityActivity;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity.City;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CitySelectAdapter extends BaseAdapter {

    private List<City> cities;
    private List<City> hotCities;
    /**
     * Maps a section name to its first position in cities. The first three entries of cities sit
     * under the header views, so their pinyin values decide what is recorded for positions 0 to 2.
     */
    private HashMap<String, Integer> alphaIndex;
    private LayoutInflater inflater;
    private String[] initials;
    /**
     * Four view types: one for each of the three header positions and one shared by every city
     * row.
     */
    final int typeCount = 4;
    private Context context;

    public CitySelectAdapter(Context context, List<City> cities, List<City> hotCities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.context = context;
        this.hotCities = hotCities;
        this.alphaIndex = new HashMap<>();
        this.initials = new String[this.cities.size()];

        // remember the first position of every section letter
        for (int i = 0; i < this.cities.size(); i++) {
            String name = this.cities.get(i).getPinyi();
            String previousAlpha = " ";
            if (i - 1 >= 0) {
                previousAlpha = getAlpha(this.cities.get(i - 1).getPinyi());
            }
            // Example: pinyins "0", "1", "2", "beijing", "baoding", "chengdu" give location, hot,
            // all, "B", "B", "C". The recorded starts are therefore 0, 1, 2, 3 and 5.
            if (!(previousAlpha.equals(getAlpha(name)))) {
                String firstLetter = getAlpha(this.cities.get(i).getPinyi());
                alphaIndex.put(firstLetter, i);
                initials[i] = firstLetter;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to types 0, 1 and 2, and every position from 3 up shares type
        // 3. As a result, only city rows are ever recycled into city rows.
        if (position >= typeCount - 1) {
            return typeCount - 1;
        }
        return position;
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the City at that position, including the entries that sit under the header
        // views.
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        int type = getItemViewType(position);
        CityHolder holder;
        if (type == 0) {
            // Header positions inflate a new view on every call and never read convertView.
            result = inflater.inflate(R.layout.frist_list_item, null);
            TextView location = ((TextView) result.findViewById(R.id.locateHint));
            // The prefix is followed by whatever getLocationCity returns at bind time, so this
            // header shows the latest location each time it is rebound.
            location.setText("\u5f53\u524d\u5b9a\u4f4d\u57ce\u5e02\uff1a" + ((SelectCityActivity) context).getLocationCity());
        } else if (type == 1) {

            result = inflater.inflate(R.layout.recent_city, null);

            GridView gridview = (GridView) result.findViewById(R.id.recent_city);
            // A tap passes the name of the hotCities entry at the grid position to finishWithCity.
            // The grid is given a copy of hotCities taken on each bind, so both sides share the
            // same order at that moment.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((SelectCityActivity) context).finishWithCity(hotCities.get(position).getName());
                }
            });
            cn.seldenor.ezcx.client.apublic.adapter.CityNameAdapter chatManager = new cn.seldenor.ezcx.client.apublic.adapter.CityNameAdapter(context, new java.util.ArrayList<City>(hotCities));
            gridview.setAdapter(chatManager);
            TextView recent = ((TextView) result.findViewById(R.id.recentHint));
            recent.setText("\u70ed\u95e8\u57ce\u5e02");

        } else if (type == 2) {
            result = inflater.inflate(R.layout.total_item, null);
        } else {
            // City rows reuse convertView through the CityHolder in its tag; type 3 views are only
            // ever inflated here from list_item.
            if (convertView == null) {
                result = inflater.inflate(R.layout.list_item, null);
                holder = new CityHolder();
                holder.alphaText = ((TextView) result.findViewById(R.id.alpha));
                holder.nameText = ((TextView) result.findViewById(R.id.name));
                result.setTag(holder);
            } else {
                result = convertView;
                holder = (CityHolder) result.getTag();
            }
            if (position >= 1) {
                holder.nameText.setText(cities.get(position).getName());
                String alpha = cities.get(position).getPinyi();
                String previousAlpha = " ";
                if (position - 1 >= 0) {
                    previousAlpha = getAlpha(cities.get(position - 1).getPinyi());
                }
                // The explicit GONE is needed because a recycled row may still show the header of
                // the position it held before.
                if (!previousAlpha.equals(getAlpha(alpha))) {
                    holder.alphaText.setVisibility(View.VISIBLE);
                    holder.alphaText.setText(getAlpha(alpha));
                } else {
                    holder.alphaText.setVisibility(View.GONE);
                }
            }
        }
        return result;
    }

    /**
     * Returns the map itself, not a copy.
     */
    public HashMap<String, Integer> getAlphaIndex() {
        return alphaIndex;
    }


    // section letter for a pinyin: upper-case letter, a special section name or "#"
    private String getAlpha(String str) {
        String tmp;
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // Only the first non-blank character is tested as a letter. The digit cases compare the
        // untrimmed string, so only exactly "0", "1" or "2" yield the location, hot and all names;
        // anything else non-alphabetic yields "#".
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

    private static class CityHolder {

        TextView alphaText;

        TextView nameText;
    }
}
