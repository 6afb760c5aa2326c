/*
 * Binds a list of City entries to an AdapterView, one row per city showing only its name. getView
 * inflates the list_item layout only when no recycled row is offered and stores the name TextView
 * in a ViewHolder kept as the row's tag, so later bindings just reset the text. The constructor
 * keeps the caller's list itself, so later changes to that list show once notifyDataSetChanged is
 * called.
 */
package cn.seldenor.ezcx.client.apublic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seldenor.ezcx.thirdlibrary.R;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity.City;

import java.util.ArrayList;

public class CityNameAdapter extends BaseAdapter {
	private ArrayList<City> cities = new ArrayList<City>();
	private LayoutInflater inflater;

	public CityNameAdapter(Context context, ArrayList<City> cities) {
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
		// A null convertView means no row can be reused, so the layout is inflated and its
		// TextView looked up once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(cities.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}

}
