/*
 * Shows a City list as rows of the name plus its Quhao value, using the coogame_country_item
 * layout. Rows are reused through the ViewHolder held in each view's tag. Unlike
 * CountryIndexAdapter, which shares this layout, the catalog heading is hidden on every bind, so
 * this list never shows letter sections.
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

import java.util.ArrayList;

public class CountryCodeAdapter extends BaseAdapter {
	private ArrayList<City> cities = new ArrayList<City>();
	private LayoutInflater inflater;

	public CountryCodeAdapter(Context context, ArrayList<City> cities) {
		inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
		// Set on every bind, not just at inflation, so no reused row can show a heading.
		holder.catalog.setVisibility(View.GONE);
		holder.name.setText(cities.get(position).getName());
		holder.number.setText(cities.get(position).getQuhao());
		return convertView;
	}

	/**
	 * Holds the three TextViews found once at inflation, so rebinding a reused row skips
	 * findViewById.
	 */
	class ViewHolder { // 自定义控件集合
		TextView catalog;
		TextView name;
		TextView number;
	}

}
