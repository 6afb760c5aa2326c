/*
 * Shows one image full screen: Glide loads the "url" extra into the ImageView, and tapping the
 * image closes the screen. initPresenter returns null, so no presenter is created.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

import com.bumptech.glide.Glide;

public class BigImageActivity extends BaseActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);

        imageView = findViewById(R.id.iv_bigima);
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             BigImageActivity.this.finish();
                                             // This is called right after finish() so that the
                                             // zoom animations replace the default transition
                                             // while the screen closes.
                                             BigImageActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                                         }
                                     }
        );
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bigimage;
    }
}
