/*
 * Lists City entries with a letter heading above the first row of each run of entries whose pinyin
 * starts with the same letter. The constructor scans the list once and records, for each heading
 * letter, the index where its run begins; getLetterPositions exposes that map, for example to jump
 * to a letter. getView repeats the same comparison with the previous row to decide whether the
 * heading shows. Both go through toSectionLetter, which maps an entry to an upper-case ASCII
 * letter or "#".
 */
package cn.seldenor.ezcx.client.apublic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity.City;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryIndexAdapter extends BaseAdapter {
    private Context context;
    private List<City> cities;
    /**
     * 首字母集
     */
    private HashMap<String, Integer> positionMap;
    /**
     * Same length as cities; it holds the heading letter at each index where a run starts and null
     * everywhere else.
     */
    private String[] sectionLetters;
    /**
     * Reassigned on every getView call; it only carries the current row's views between the two
     * branches below.
     */
    ViewHolder holder;
    private LayoutInflater inflater;


    public CountryIndexAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.context = context;
        positionMap = new HashMap<String, Integer>();
        sectionLetters = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            String curr = cities.get(i).getPinyi();
            // toSectionLetter never returns " ", so index 0 always starts a run. Example: pinyins
            // "aomen", "beijing", "baoding", null give A→0, B→1, #→3.
            String before = " ";
            if (i - 1 >= 0) {
                before = toSectionLetter(cities.get(i - 1).getPinyi());
            }
            if(!before.equals(toSectionLetter(curr))){
                curr = toSectionLetter(cities.get(i).getPinyi());
                // If the list is not grouped by letter, a letter can start more than one run, and
                // the later index overwrites the earlier one.
                positionMap.put(curr,i);
                sectionLetters[i] = curr;
            }
        }
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coogame_country_item, null);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.country_catalog);
            holder.name = (TextView) convertView.findViewById(R.id.country_name);
            holder.number = (TextView) convertView.findViewById(R.id.country_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(cities.get(position).getName());
        holder.number.setText(cities.get(position).getQuhao());
        // This is the constructor's test, so headings appear on the rows it marked as run starts.
        String curr = cities.get(position).getPinyi();
        String before = " ";
        if (position - 1 >= 0) {
            before = toSectionLetter(cities.get(position - 1).getPinyi());
        }
        if(!before.equals(toSectionLetter(curr))){
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(toSectionLetter(curr));
        }else {
            holder.catalog.setVisibility(View.GONE);
        }

        return convertView;
    }

    public HashMap<String, Integer> getLetterPositions() {
        return positionMap;
    }

    private static class ViewHolder { // 自定义控件集合
        TextView catalog;
        TextView name;
        TextView number;
    }

    /**
     * 得到首字母
     */
    private String toSectionLetter(String word) {
        // Null, blank, or text whose first non-space character is not an ASCII letter gives "#";
        // otherwise that letter is upper-cased. So "  shanghai" gives "S" and "123" gives "#".
        String section;
        if (word == null) {
            section = "#";
        } else if (word.trim().length() == 0) {
            section = "#";
        } else {
            String firstWord = word.trim().substring(0, 1);
            char c = firstWord.charAt(0);
            Matcher m = Pattern.compile("^[A-Za-z]+$").matcher(c + "");
            if (m.matches()) {
                section = (c + "").toUpperCase();
            } else {
                section = "#";
            }
        }
        return section;
    }

}
