/*
 * Connects SettingActivity to its layout. bind looks up each required view by id, stores nine of
 * them in the activity's fields and sends clicks on eleven views to the single onViewClicked
 * handler. unbind clears the stored fields again. Each clickable view gets its own debouncing
 * listener, but all of them pass the clicked View to the same method, which tells them apart by
 * id. The description string given with each lookup names the field or method being bound, and it
 * appears only in the error raised when a required view is absent.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * Typed as T extends SettingActivity so the binder can write the activity's package-private fields
 * and call onViewClicked directly.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order. If an id is missing from source, findRequiredView throws at
   * that point and the views after it stay unbound. One local view variable is reused for each
   * lookup-then-listen pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_group_reset_password, "field 'settingGroupResetPassword' and method 'onViewClicked'");
    target.settingGroupResetPassword = finder.castView(view, R.id.setting_group_reset_password, "field 'settingGroupResetPassword'");
    // DebouncingOnClickListener lets one click through and drops further clicks until it
    // re-enables itself on the next main-thread pass, so a quick double tap does not open a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_send, "field 'settingGroupSend' and method 'onViewClicked'");
    target.settingGroupSend = finder.castView(view, R.id.setting_group_send, "field 'settingGroupSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_connection, "field 'settingGroupConnection' and method 'onViewClicked'");
    target.settingGroupConnection = finder.castView(view, R.id.setting_group_connection, "field 'settingGroupConnection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_about, "field 'settingGroupAbout' and method 'onViewClicked'");
    target.settingGroupAbout = finder.castView(view, R.id.setting_group_about, "field 'settingGroupAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_agreement, "field 'settingGroupAgreement' and method 'onViewClicked'");
    target.settingGroupAgreement = finder.castView(view, R.id.setting_group_agreement, "field 'settingGroupAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_exit, "field 'settingGroupExit' and method 'onViewClicked'");
    target.settingGroupExit = finder.castView(view, R.id.setting_group_exit, "field 'settingGroupExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The language label is only stored, not made clickable; clicks on the surrounding
    // setting_group_language row are handled just below.
    target.mTvLanguageName = finder.castView(finder.findRequiredView(source, R.id.tv_language_name, "field 'mTvLanguageName'"), R.id.tv_language_name, "field 'mTvLanguageName'");
    view = finder.findRequiredView(source, R.id.setting_group_language, "field 'mSettingGroupLanguage' and method 'onViewClicked'");
    target.mSettingGroupLanguage = finder.castView(view, R.id.setting_group_language, "field 'mSettingGroupLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_textsize, "field 'mSettingGroupTextsize' and method 'onViewClicked'");
    target.mSettingGroupTextsize = finder.castView(view, R.id.setting_group_textsize, "field 'mSettingGroupTextsize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The regulations, order-popup and user rows get click handling only, with no field on the
    // activity, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.setting_group_regulations, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_order_popup, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_group_user, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the nine view fields so the activity no longer holds the views. The click listeners set
   * in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.settingGroupResetPassword = null;
    target.settingGroupSend = null;
    target.settingGroupConnection = null;
    target.settingGroupAbout = null;
    target.settingGroupAgreement = null;
    target.settingGroupExit = null;
    target.mTvLanguageName = null;
    target.mSettingGroupLanguage = null;
    target.mSettingGroupTextsize = null;
  }
}
