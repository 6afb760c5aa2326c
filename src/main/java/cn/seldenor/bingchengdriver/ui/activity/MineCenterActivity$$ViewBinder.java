/*
 * Connects MineCenterActivity to its layout. bind finds each required view by resource id, casts
 * it to ImageView or TextView and stores it in the matching activity field. Eleven of the fourteen
 * views also get a click listener that forwards the clicked view to the activity's single
 * onViewClicked handler, which tells them apart by id. unbind nulls all fourteen fields, so the
 * activity drops its view references after unbinding.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * The type bound T lets bind assign the package-visible fields of MineCenterActivity, or of any
 * subclass, directly.
 */
public class MineCenterActivity$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, so a listener can be attached to the view just
    // found before the next lookup replaces it.
    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView fails
    // if the view is not the declared widget type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has processed the current one, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it, and the listener keeps the
        // activity reachable for as long as the view holds the listener.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_center_setting, "field 'mineCenterSetting' and method 'onViewClicked'");
    target.mineCenterSetting = (ImageView) finder.castView(view, R.id.mine_center_setting, "field 'mineCenterSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mineCenterMold gets no listener; it only displays the nickname and grade label that onResume
    // sets.
    view = finder.findRequiredView(source, R.id.mine_center_mold, "field 'mineCenterMold'");
    target.mineCenterMold = (TextView) finder.castView(view, R.id.mine_center_mold, "field 'mineCenterMold'");
    view = finder.findRequiredView(source, R.id.mycenter_avator, "field 'mycenterAvator' and method 'onViewClicked'");
    target.mycenterAvator = (ImageView) finder.castView(view, R.id.mycenter_avator, "field 'mycenterAvator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The gender icon is bound but has no click listener.
    view = finder.findRequiredView(source, R.id.mycenter_gender, "field 'mycenterGender'");
    target.mycenterGender = (ImageView) finder.castView(view, R.id.mycenter_gender, "field 'mycenterGender'");
    view = finder.findRequiredView(source, R.id.mine_myorders, "field 'mineMyorders' and method 'onViewClicked'");
    target.mineMyorders = (TextView) finder.castView(view, R.id.mine_myorders, "field 'mineMyorders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_mywattle, "field 'mineMywattle' and method 'onViewClicked'");
    target.mineMywattle = (TextView) finder.castView(view, R.id.mine_mywattle, "field 'mineMywattle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_mymessage, "field 'mineMymessage' and method 'onViewClicked'");
    target.mineMymessage = (TextView) finder.castView(view, R.id.mine_mymessage, "field 'mineMymessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unread badge is display-only; MineCenterActivity.setUnreadCount changes its text and
    // visibility.
    view = finder.findRequiredView(source, R.id.mine_center_tv_unread, "field 'mineCenterTvUnread'");
    target.mineCenterTvUnread = (TextView) finder.castView(view, R.id.mine_center_tv_unread, "field 'mineCenterTvUnread'");
    view = finder.findRequiredView(source, R.id.mine_mycars, "field 'mineMycars' and method 'onViewClicked'");
    target.mineMycars = (TextView) finder.castView(view, R.id.mine_mycars, "field 'mineMycars'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_myrecommended, "field 'mineMyrecommended' and method 'onViewClicked'");
    target.mineMyrecommended = (TextView) finder.castView(view, R.id.mine_myrecommended, "field 'mineMyrecommended'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_examine, "field 'mineExamine' and method 'onViewClicked'");
    target.mineExamine = (TextView) finder.castView(view, R.id.mine_examine, "field 'mineExamine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.evaluation_passengers, "field 'evaluationPassengers' and method 'onViewClicked'");
    target.evaluationPassengers = (TextView) finder.castView(view, R.id.evaluation_passengers, "field 'evaluationPassengers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description string uses the field name, so an error here names mMineIntercity and not
    // the id's spelling.
    view = finder.findRequiredView(source, R.id.mine_intercity, "field 'mMineIntercity' and method 'onViewClicked'");
    target.mMineIntercity = (TextView) finder.castView(view, R.id.mine_intercity, "field 'mMineIntercity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners stay on the views, which still
    // reference the target until the views themselves are released.
    target.ivBack = null;
    target.mineCenterSetting = null;
    target.mineCenterMold = null;
    target.mycenterAvator = null;
    target.mycenterGender = null;
    target.mineMyorders = null;
    target.mineMywattle = null;
    target.mineMymessage = null;
    target.mineCenterTvUnread = null;
    target.mineMycars = null;
    target.mineMyrecommended = null;
    target.mineExamine = null;
    target.evaluationPassengers = null;
    target.mMineIntercity = null;
  }
}
