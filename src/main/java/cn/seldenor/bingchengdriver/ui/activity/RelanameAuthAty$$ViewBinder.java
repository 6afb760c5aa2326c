/*
 * Binds the real-name screen's seven views into the activity's fields through ButterKnife's
 * Finder, and routes taps on the submit view to target.onClick; unbind clears the same seven
 * fields.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class RelanameAuthAty$$ViewBinder<T extends RelanameAuthAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent from
        // source, and castView then converts the view to the field's type, so a layout without
        // this id or with a different widget type stops binding here.
        target.relanameAuthenticationRelaname = (EditText)((View)finder.castView((View) finder.findRequiredView(source, R.id.relaname_authentication_relaname, "field 'relanameAuthenticationRelaname'"), R.id.relaname_authentication_relaname, "field 'relanameAuthenticationRelaname'"));
        target.relanameAuthenticationCardid = (EditText)((View)finder.castView((View) finder.findRequiredView(source, R.id.relaname_authentication_cardid, "field 'relanameAuthenticationCardid'"), R.id.relaname_authentication_cardid, "field 'relanameAuthenticationCardid'"));
        // The submit view is kept in a local so one lookup serves both the field assignment and
        // the click listener below.
        View view = (View) finder.findRequiredView(source, R.id.relaname_authentication_commit, "field 'relanameAuthenticationCommit' and method 'onClick'");
        target.relanameAuthenticationCommit = (TextView)((TextView)finder.castView(view, R.id.relaname_authentication_commit, "field 'relanameAuthenticationCommit'"));
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.llUnverified = (LinearLayout)((View)finder.castView((View) finder.findRequiredView(source, R.id.ll_unverified, "field 'llUnverified'"), R.id.ll_unverified, "field 'llUnverified'"));
        target.authInformation = (TextView)((View)finder.castView((View) finder.findRequiredView(source, R.id.auth_information, "field 'authInformation'"), R.id.auth_information, "field 'authInformation'"));
        target.llVerified = (LinearLayout)((View)finder.castView((View) finder.findRequiredView(source, R.id.ll_verified, "field 'llVerified'"), R.id.ll_verified, "field 'llVerified'"));
        target.tvAudit = (TextView)((View)finder.castView((View) finder.findRequiredView(source, R.id.tv_audit, "field 'tvAudit'"), R.id.tv_audit, "field 'tvAudit'"));
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is nulled here, so the activity keeps no view references
        // after unbinding.
        target.relanameAuthenticationRelaname = null;
        target.relanameAuthenticationCardid = null;
        target.relanameAuthenticationCommit = null;
        target.llUnverified = null;
        target.authInformation = null;
        target.llVerified = null;
        target.tvAudit = null;
    }
}
