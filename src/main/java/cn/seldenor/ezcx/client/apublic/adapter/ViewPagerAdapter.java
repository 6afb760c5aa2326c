/*
 * Pages through a fixed list of prebuilt Views in a ViewPager, with each view acting as its own
 * page key. instantiateItem attaches a view and returns it, isViewFromObject compares by identity,
 * and destroyItem detaches the same view by position. Titles are read by index, so the titles list
 * needs at least as many entries as views.
 */
package cn.seldenor.ezcx.client.apublic.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    List<View> views;
    ArrayList<String> titles;

    public ViewPagerAdapter(List<View> views, ArrayList<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports every page as unchanged, so notifyDataSetChanged does
        // not rebuild pages already created.
        return super.getItemPosition(object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
