/*
 * Connects ModifyPhoneThreeFragment to its layout. The verification-code field is stored on the
 * target, and taps on the complete button reach target.onClick through a debouncing listener.
 * unbind clears only the code field.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class ModifyPhoneThreeFragment$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneThreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtCode = finder.castView((View) finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'"), R.id.et_code, "field 'mEtCode'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtCode = null;
  }
}
