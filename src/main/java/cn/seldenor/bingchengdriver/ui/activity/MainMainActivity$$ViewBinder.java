/*
 * Wires the activity's layout views into its fields and routes clicks to its one onClick handler
 * through ButterKnife's ViewBinder contract. bind looks up each view in source by id, casts it to
 * the field's type and stores it on the target, and gives five of the views a click listener.
 * unbind clears the same thirteen fields, so bind must run before the fields are used and unbind
 * releases them afterward.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * T is bound to MainMainActivity, so bind can write its package-private view fields and call its
 * onClick directly.
 */
public class MainMainActivity$$ViewBinder<T extends MainMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener below goes on whatever view it holds
    // at that moment.
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these ids stops binding there instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'titleBarLeftMenu' and method 'onClick'");
    target.titleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'titleBarLeftMenu'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then forwards to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'titleBarRightMenu' and method 'onClick'");
    target.titleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'titleBarRightMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'tvUnreadMsgCount'");
    target.tvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'tvUnreadMsgCount'");
    // The field name starts with mTv, but the target declares it as an ImageView, and castView
    // converts to that declared type.
    view = finder.findRequiredView(source, R.id.iv_main_usergrade, "field 'mTvMainUsergrade'");
    target.mTvMainUsergrade = finder.castView(view, R.id.iv_main_usergrade, "field 'mTvMainUsergrade'");
    view = finder.findRequiredView(source, R.id.tv_usergrade_rule, "field 'mTvUsergradeRule' and method 'onClick'");
    target.mTvUsergradeRule = finder.castView(view, R.id.tv_usergrade_rule, "field 'mTvUsergradeRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_online_time, "field 'mTvOnlineTime'");
    target.mTvOnlineTime = finder.castView(view, R.id.tv_online_time, "field 'mTvOnlineTime'");
    view = finder.findRequiredView(source, R.id.tv_single_digit, "field 'mTvSingleDigit'");
    target.mTvSingleDigit = finder.castView(view, R.id.tv_single_digit, "field 'mTvSingleDigit'");
    view = finder.findRequiredView(source, R.id.tv_transaction_rate, "field 'mTvTransactionRate'");
    target.mTvTransactionRate = finder.castView(view, R.id.tv_transaction_rate, "field 'mTvTransactionRate'");
    view = finder.findRequiredView(source, R.id.tv_service_points, "field 'mTvServicePoints'");
    target.mTvServicePoints = finder.castView(view, R.id.tv_service_points, "field 'mTvServicePoints'");
    // ivAdd and ivJoin both forward to the same onClick; the handler decides what each one does.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_question_remark, "field 'tvQuestionRemark'");
    target.tvQuestionRemark = finder.castView(view, R.id.tv_question_remark, "field 'tvQuestionRemark'");
    view = finder.findRequiredView(source, R.id.iv_join, "field 'ivJoin' and method 'onClick'");
    target.ivJoin = finder.castView(view, R.id.iv_join, "field 'ivJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references afterward; the click
   * listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.titleBarLeftMenu = null;
    target.tvTitle = null;
    target.titleBarRightMenu = null;
    target.tvUnreadMsgCount = null;
    target.mTvMainUsergrade = null;
    target.mTvUsergradeRule = null;
    target.mTvOnlineTime = null;
    target.mTvSingleDigit = null;
    target.mTvTransactionRate = null;
    target.mTvServicePoints = null;
    target.ivAdd = null;
    target.tvQuestionRemark = null;
    target.ivJoin = null;
  }
}
