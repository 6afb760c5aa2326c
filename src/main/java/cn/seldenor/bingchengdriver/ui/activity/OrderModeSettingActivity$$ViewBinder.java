/*
 * Connects an OrderModeSettingActivity instance to its inflated layout. bind looks up each
 * required view by resource id through the supplied finder, casts it to the type of the matching
 * activity field and stores it there. For the eleven clickable ids it also installs a click
 * listener that passes the clicked view to the activity's single onViewClicked handler, which then
 * branches on the view id. unbind undoes the field side by setting all eighteen references back to
 * null. bind must run before any activity code touches these fields, and after unbind every one of
 * them is null again.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * The binder is generic over T so it also serves subclasses of the activity. It writes the
 * activity's fields and calls onViewClicked directly, so those members must stay visible to this
 * class and can't be made private.
 */
public class OrderModeSettingActivity$$ViewBinder<T extends OrderModeSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout lacks any of these ids, binding fails here, and the
   * description string names the missing field. Later code therefore never meets a silent null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every view. Each view is looked up, stored and given its listener
    // before the next lookup overwrites the local, so a listener must be attached right after its
    // own castView.
    View view;
    view = finder.findRequiredView(source, R.id.tv_pai_xian, "field 'tvPaiXian'");
    target.tvPaiXian = finder.castView(view, R.id.tv_pai_xian, "field 'tvPaiXian'");
    // The description names both the field and the handler, because this view serves the field
    // binding and the click binding alike.
    view = finder.findRequiredView(source, R.id.ll_send_orders, "field 'llSendOrders' and method 'onViewClicked'");
    target.llSendOrders = finder.castView(view, R.id.ll_send_orders, "field 'llSendOrders'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on a control does
    // not run onViewClicked twice. The listener captures target, which is why target is declared
    // final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qiang_xian, "field 'tvQiangXian'");
    target.tvQiangXian = finder.castView(view, R.id.tv_qiang_xian, "field 'tvQiangXian'");
    view = finder.findRequiredView(source, R.id.ll_grab_orders, "field 'llGrabOrders' and method 'onViewClicked'");
    target.llGrabOrders = finder.castView(view, R.id.ll_grab_orders, "field 'llGrabOrders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_current_time, "field 'tvModeCurrentTime' and method 'onViewClicked'");
    target.tvModeCurrentTime = finder.castView(view, R.id.tv_mode_current_time, "field 'tvModeCurrentTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_subscribe, "field 'tvModeSubscribe' and method 'onViewClicked'");
    target.tvModeSubscribe = finder.castView(view, R.id.tv_mode_subscribe, "field 'tvModeSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_complete, "field 'tvModeComplete' and method 'onViewClicked'");
    target.tvModeComplete = finder.castView(view, R.id.tv_mode_complete, "field 'tvModeComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_input_limit, "field 'tvInputLimit' and method 'onViewClicked'");
    target.tvInputLimit = finder.castView(view, R.id.tv_input_limit, "field 'tvInputLimit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The list and the layout groups below get no listener. They are bound only so the activity
    // can show, hide or fill them.
    view = finder.findRequiredView(source, R.id.rv_mode, "field 'rvMode'");
    target.rvMode = finder.castView(view, R.id.rv_mode, "field 'rvMode'");
    view = finder.findRequiredView(source, R.id.ll_current_time, "field 'llCurrentTime'");
    target.llCurrentTime = finder.castView(view, R.id.ll_current_time, "field 'llCurrentTime'");
    view = finder.findRequiredView(source, R.id.tv_subscribe_start, "field 'tvSubscribeStart' and method 'onViewClicked'");
    target.tvSubscribeStart = finder.castView(view, R.id.tv_subscribe_start, "field 'tvSubscribeStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subscribe_end, "field 'tvSubscribeEnd' and method 'onViewClicked'");
    target.tvSubscribeEnd = finder.castView(view, R.id.tv_subscribe_end, "field 'tvSubscribeEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_subscribe, "field 'llSubscribe'");
    target.llSubscribe = finder.castView(view, R.id.ll_subscribe, "field 'llSubscribe'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mode, "field 'llMode'");
    target.llMode = finder.castView(view, R.id.ll_mode, "field 'llMode'");
    view = finder.findRequiredView(source, R.id.tv_mode_commit, "field 'tvModeCommit' and method 'onViewClicked'");
    target.tvModeCommit = finder.castView(view, R.id.tv_mode_commit, "field 'tvModeCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // vvv gets no listener. The activity only sets its visibility, in onCreate.
    view = finder.findRequiredView(source, R.id.vvv, "field 'vvv'");
    target.vvv = finder.castView(view, R.id.vvv, "field 'vvv'");
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views and still
   * capture the target.
   */
  @Override
  public void unbind(T target) {
    target.tvPaiXian = null;
    target.llSendOrders = null;
    target.tvQiangXian = null;
    target.llGrabOrders = null;
    target.tvModeCurrentTime = null;
    target.tvModeSubscribe = null;
    target.tvModeComplete = null;
    target.tvInputLimit = null;
    target.rvMode = null;
    target.llCurrentTime = null;
    target.tvSubscribeStart = null;
    target.tvSubscribeEnd = null;
    target.llSubscribe = null;
    target.tvCommit = null;
    target.llMode = null;
    target.tvModeCommit = null;
    target.ivBack = null;
    target.vvv = null;
  }
}
