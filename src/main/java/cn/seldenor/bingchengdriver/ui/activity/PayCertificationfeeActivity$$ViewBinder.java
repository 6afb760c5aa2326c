/*
 * Wires the certification-fee payment screen's views into PayCertificationfeeActivity. bind looks
 * up six views in source by id and stores each in the target's package-visible field, and clicks
 * on four of them go to the target's onClick; unbind clears the six fields.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class PayCertificationfeeActivity$$ViewBinder<T extends PayCertificationfeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source has no view with this id, so
    // every id listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.tv_pay_remark, "field 'tvPayRemark'");
    target.tvPayRemark = finder.castView(view, R.id.tv_pay_remark, "field 'tvPayRemark'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay_weixin, "field 'tvPayWeixin' and method 'onClick'");
    target.tvPayWeixin = finder.castView(view, R.id.tv_pay_weixin, "field 'tvPayWeixin'");
    // ButterKnife's debouncing listener ignores clicks that follow the first before the main
    // thread gets back to it, then hands the view to onClick, which tells the four views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_alipay, "field 'tvPayAlipay' and method 'onClick'");
    target.tvPayAlipay = finder.castView(view, R.id.tv_pay_alipay, "field 'tvPayAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay_commit, "field 'btnPayCommit' and method 'onClick'");
    target.btnPayCommit = finder.castView(view, R.id.btn_pay_commit, "field 'btnPayCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay_later, "field 'btnPayLater' and method 'onClick'");
    target.btnPayLater = finder.castView(view, R.id.btn_pay_later, "field 'btnPayLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvPayRemark = null;
    target.tvPayPrice = null;
    target.tvPayWeixin = null;
    target.tvPayAlipay = null;
    target.btnPayCommit = null;
    target.btnPayLater = null;
  }
}
