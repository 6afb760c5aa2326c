/*
 * Wires NewLogin3Aty's annotated fields to the views in its layout. It also sends taps on the back
 * arrow, the resend link and the submit button to the activity's single onClick.
 * ButterKnife.bind(this) in the activity runs bind, and unbind clears the same six fields so the
 * activity stops holding the views.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.utils.PasswordView;

public class NewLogin3Aty$$ViewBinder<T extends NewLogin3Aty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field if the layout lacks this id, so
        // every id bound here must exist in activity_newlogin3.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a fast
        // double tap on submit or resend reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The remark, countdown and code-entry views get no listener; the activity only sets their
        // text, visibility or reads their input.
        view = (View) finder.findRequiredView(source, R.id.tv_newlogin3_remark, "field 'tvNewlogin3Remark'");
        target.tvNewlogin3Remark = (TextView) finder.castView(view, R.id.tv_newlogin3_remark, "field 'tvNewlogin3Remark'");

        view = (View) finder.findRequiredView(source, R.id.tv_regain_obtin, "field 'tvRegainObtin' and method 'onClick'");
        target.tvRegainObtin = (TextView) finder.castView(view, R.id.tv_regain_obtin, "field 'tvRegainObtin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
        target.tvCountDown = (TextView) finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");

        view = (View) finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
        target.usertloginCommit = (TextView) finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.pw_psw, "field 'pwPsw'");
        target.pwPsw = (PasswordView) finder.castView(view, R.id.pw_psw, "field 'pwPsw'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is nulled here, so any binding added above needs a matching
        // line.
        target.ivBack = null;
        target.tvNewlogin3Remark = null;
        target.tvRegainObtin = null;
        target.tvCountDown = null;
        target.usertloginCommit = null;
        target.pwPsw = null;
    }
}
