/*
 * Shows an array of drawable resource ids as full-screen ViewPager pages, one ImageView per id.
 * CENTER_CROP makes each image fill the page and crops any overflow. The page view is returned as
 * its own key, which matches the identity check in isViewFromObject.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页：每页一张全屏图片
 */
public class LeadAdapter extends PagerAdapter {

    private Context context;
    private int[] images;

    public LeadAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the exact view that instantiateItem returned keeps the container from piling up
        // pages as the user swipes.
        container.removeView((View) object);
    }
}
