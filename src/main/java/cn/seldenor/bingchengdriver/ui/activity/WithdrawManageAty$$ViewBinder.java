/*
 * Wires WithdrawManageAty's views for ButterKnife. bind looks up each view id in the source, casts
 * it into the matching field of the target, and attaches click handlers to the three row
 * containers. unbind clears those fields again. Every lookup is required, so a layout without one
 * of these ids fails at bind time, and the quoted field name appears in the error. All three click
 * handlers route to the single target.onClick, which tells them apart by view id.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class WithdrawManageAty$$ViewBinder<T extends WithdrawManageAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.alipayInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.alipay_info, "field 'alipayInfo'"), R.id.alipay_info, "field 'alipayInfo'");
    // One local is reused for each clickable view because it is needed twice: once for the cast
    // into the field and once to attach the listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.band_alipay, "field 'bandAlipay' and method 'onClick'");
    target.bandAlipay = (LinearLayout) finder.castView(view, R.id.band_alipay, "field 'bandAlipay'");
    // ButterKnife's debouncing listener ignores a second click that arrives in quick succession,
    // so a double tap cannot start a bind or unbind twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wxInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wx_info, "field 'wxInfo'"), R.id.wx_info, "field 'wxInfo'");
    view = (View) finder.findRequiredView(source, R.id.bind_wx, "field 'bindWx' and method 'onClick'");
    target.bindWx = (LinearLayout) finder.castView(view, R.id.bind_wx, "field 'bindWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bankInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bank_info, "field 'bankInfo'"), R.id.bank_info, "field 'bankInfo'");
    view = (View) finder.findRequiredView(source, R.id.bind_bank, "field 'bindBank' and method 'onClick'");
    target.bindBank = (LinearLayout) finder.castView(view, R.id.bind_bank, "field 'bindBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null so the target holds no view references; the click
   * listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.alipayInfo = null;
    target.bandAlipay = null;
    target.wxInfo = null;
    target.bindWx = null;
    target.bankInfo = null;
    target.bindBank = null;
  }
}
