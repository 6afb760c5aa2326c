/*
 * Shows one message in detail from values passed in the starting Intent: a "content" text, a
 * "time" long formatted as a date, and an optional "imageurl". When an image URL is present, the
 * image replaces the text. Otherwise the text is shown and the image is hidden. No presenter is
 * created.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import com.bumptech.glide.Glide;

/**
 * 消息详情
 */

public class MessageDetailedAty extends BaseActivity {

    @Bind(R.id.item_home_message_tv_message)
    TextView itemHomeMessageTvMessage;
    @Bind(R.id.item_home_message_tv_time_close)
    TextView itemHomeMessageTvTimeClose;
    @Bind(R.id.iv_image)
    ImageView ivImage;

    @Override
    protected BasePresenter initPresenter() {
        // Returning null leaves the activity without a presenter, and nothing in this class calls
        // one.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.message_detailed, "", false, 0, null);
        String contetn = getIntent().getStringExtra("content");
        // A missing "time" extra defaults to 0, which the next lines treat as no time and show as
        // an empty string instead of formatting it.
        long time = getIntent().getLongExtra("time", 0);
        String url = getIntent().getStringExtra("imageurl");
        itemHomeMessageTvMessage.setText(contetn);
        itemHomeMessageTvTimeClose.setText(time == 0L ? "" : DateUtils.formatDateTime(time));
        if (!StringUtils.isBlank(url)) {
            ivImage.setVisibility(View.VISIBLE);
            itemHomeMessageTvMessage.setVisibility(View.GONE);
            // The loaded picture is cropped to a circle before it is shown in ivImage.
            Glide.with(this).load(url).transform(new CircleCropTransformation(this)).into(ivImage);
        }else {
            ivImage.setVisibility(View.GONE);
            itemHomeMessageTvMessage.setVisibility(View.VISIBLE);
        }
    }
}
