/*
 * Binds the skip label of the advertising screen to AdvertisingAty.onClick through a debouncing
 * listener, so rapid taps are collapsed into one. No fields are assigned, so unbind has nothing to
 * clear.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class AdvertisingAty$$ViewBinder<T extends AdvertisingAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
