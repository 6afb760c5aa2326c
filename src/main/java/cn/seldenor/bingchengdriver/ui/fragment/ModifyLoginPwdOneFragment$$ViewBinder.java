/*
 * Wires ModifyLoginPwdOneFragment's views for ButterKnife. The prompt title, code input and
 * get-code button go into fields, and the get-code and next buttons both get debouncing click
 * listeners that call target.onClick. Every lookup is required, so a missing id fails at bind
 * time, naming the field or method. The next button only gets a listener, which is why unbind
 * clears just three fields.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class ModifyLoginPwdOneFragment$$ViewBinder<T extends ModifyLoginPwdOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvPromptTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_prompt_title, "field 'mTvPromptTitle'"), R.id.tv_prompt_title, "field 'mTvPromptTitle'");
    target.mEtCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'"), R.id.et_code, "field 'mEtCode'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'mVerification' and method 'onClick'");
    target.mVerification = (TextView) finder.castView(view, R.id.tv_get_verification_code, "field 'mVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvPromptTitle = null;
    target.mEtCode = null;
    target.mVerification = null;
  }
}
