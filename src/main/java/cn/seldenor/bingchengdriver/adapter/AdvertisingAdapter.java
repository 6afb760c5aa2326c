/*
 * Feeds a ViewPager one ImageView per ad, loading the ad's image with Glide behind a placeholder.
 * Tapping an image whose URL is non-empty opens AboutAty with type 100 and that URL; an ad with an
 * empty URL ignores taps. Each page view is created in instantiateItem and also returned as its
 * key, so the identity check in isViewFromObject matches it, and destroyItem removes that same
 * view.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.ezcx.client.apublic.model.entity.TopromoteBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 推广广告弹窗：每页一张广告图，点击有链接的广告打开轮播详情
 */
public class AdvertisingAdapter extends PagerAdapter {

    private Context context;
    private List<TopromoteBean.DataBean.AdDataBean> ads;

    public AdvertisingAdapter(Context context, List<TopromoteBean.DataBean.AdDataBean> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // The count follows the list the caller passed in, and the list is stored without a copy,
        // so after the list changes the adapter needs notifyDataSetChanged before the pager shows
        // the change.
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ad is final so the click listener below can capture it, which ties each page to its own
        // ad.
        final TopromoteBean.DataBean.AdDataBean ad = ads.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(ad.getImg()).placeholder(R.drawable.driver_img_placeholder).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ad.getUrl())) {
                    // 轮播详情（type 100）加载广告的链接
                    Intent intent = new Intent(context, AboutAty.class);
                    intent.putExtra("type", 100);
                    intent.putExtra("url", ad.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
