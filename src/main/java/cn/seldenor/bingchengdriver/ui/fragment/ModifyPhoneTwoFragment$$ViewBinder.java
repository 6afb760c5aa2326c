/*
 * Connects ModifyPhoneTwoFragment to its layout. The new-phone field is stored on the target, and
 * taps on the next button reach target.onClick through a debouncing listener that filters rapid
 * repeats. unbind clears only the phone field.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class ModifyPhoneTwoFragment$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.fragment.ModifyPhoneTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtPhone = finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'"), R.id.et_phone, "field 'mEtPhone'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtPhone = null;
  }
}
