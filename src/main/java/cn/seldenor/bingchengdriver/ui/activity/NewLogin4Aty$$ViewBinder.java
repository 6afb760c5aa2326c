/*
 * Connects NewLogin4Aty's six annotated fields to views in its layout. Taps on the back arrow, the
 * show-password icon, the submit button and the forgot-password link go to the activity's onClick.
 * The remark text and the password field get no listener. bind runs from ButterKnife.bind(this) in
 * the activity, and unbind nulls the same six fields.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;

public class NewLogin4Aty$$ViewBinder<T extends NewLogin4Aty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if activity_newlogin4 lacks the id, so a layout edit that drops
        // any of these ids fails at bind time rather than later.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.new_login4_remark, "field 'newLogin4Remark'");
        target.newLogin4Remark = (TextView) finder.castView(view, R.id.new_login4_remark, "field 'newLogin4Remark'");

        view = (View) finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'");
        // The cast requires the layout's userlogin_phone view to be a ClearEditText; the activity
        // reads the typed password from this field.
        target.userloginPhone = (ClearEditText) finder.castView(view, R.id.userlogin_phone, "field 'userloginPhone'");

        view = (View) finder.findRequiredView(source, R.id.passwordvisible, "field 'passwordvisible' and method 'onClick'");
        target.passwordvisible = (ImageView) finder.castView(view, R.id.passwordvisible, "field 'passwordvisible'");
        // Debouncing drops rapid repeat taps, so a quick double tap toggles the password
        // visibility once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
        target.usertloginCommit = (TextView) finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.userlogin_forget, "field 'userloginForget' and method 'onClick'");
        target.userloginForget = (TextView) finder.castView(view, R.id.userlogin_forget, "field 'userloginForget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind; a new binding needs a matching line here.
        target.ivBack = null;
        target.newLogin4Remark = null;
        target.userloginPhone = null;
        target.passwordvisible = null;
        target.usertloginCommit = null;
        target.userloginForget = null;
    }
}
