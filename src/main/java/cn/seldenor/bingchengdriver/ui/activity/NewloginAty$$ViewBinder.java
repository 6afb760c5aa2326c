/*
 * Binds the five login-screen views to NewloginAty's fields through ButterKnife's finder. Four of
 * them (remark text, tvQuhao, phonelogin, usertloginNext) also get debounced click listeners, and
 * every listener calls target.onClick. bind must run before the activity touches these fields, and
 * unbind clears the field references afterwards.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;

public class NewloginAty$$ViewBinder<T extends NewloginAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error message built from the description string if this id is
    // missing from the layout, so a renamed id is caught when the screen opens rather than later.
    view = finder.findRequiredView(source, R.id.tv_newlogin_remark, "field 'tvNewloginRemark' and method 'onClick'");
    target.tvNewloginRemark = finder.castView(view, R.id.tv_newlogin_remark, "field 'tvNewloginRemark'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quhao, "field 'tvQuhao' and method 'onClick'");
    target.tvQuhao = finder.castView(view, R.id.tv_quhao, "field 'tvQuhao'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The phone input field is bound only as a field; taps on it reach no listener here.
    view = finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'");
    target.userloginPhone = finder.castView(view, R.id.userlogin_phone, "field 'userloginPhone'");
    view = finder.findRequiredView(source, R.id.phonelogin, "field 'phonelogin' and method 'onClick'");
    target.phonelogin = finder.castView(view, R.id.phonelogin, "field 'phonelogin'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.usertlogin_next, "field 'usertloginNext' and method 'onClick'");
    target.usertloginNext = finder.castView(view, R.id.usertlogin_next, "field 'usertloginNext'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvNewloginRemark = null;
    target.tvQuhao = null;
    target.userloginPhone = null;
    target.phonelogin = null;
    target.usertloginNext = null;
  }
}
