/*
 * Connects MessageDetailedAty to its layout. bind looks up the message text, the time text and the
 * image view by resource id and stores them in the activity's fields. unbind clears the same three
 * fields so the activity no longer references the views.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class MessageDetailedAty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.MessageDetailedAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // the layout must contain all three views.
    view = finder.findRequiredView(source, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
    target.itemHomeMessageTvMessage = (TextView) finder.castView(view, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
    view = finder.findRequiredView(source, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
    target.itemHomeMessageTvTimeClose = (TextView) finder.castView(view, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'ivImage'");
  }

  @Override
  public void unbind(T target) {
    target.itemHomeMessageTvMessage = null;
    target.itemHomeMessageTvTimeClose = null;
    target.ivImage = null;
  }
}
