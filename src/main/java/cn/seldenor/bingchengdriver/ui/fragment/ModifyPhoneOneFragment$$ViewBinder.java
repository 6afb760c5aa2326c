/*
 * Connects ModifyPhoneOneFragment to its layout. The current-phone text view is stored on the
 * target. The change-number button calls the no-argument target.onClick, since only that one view
 * triggers it. unbind clears only the stored text view.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class ModifyPhoneOneFragment$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvCurrPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_current_phone, "field 'mTvCurrPhone'"), R.id.tv_current_phone, "field 'mTvCurrPhone'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_change_phone_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvCurrPhone = null;
  }
}
