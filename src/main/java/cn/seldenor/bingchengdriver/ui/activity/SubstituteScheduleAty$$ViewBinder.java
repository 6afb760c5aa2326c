/*
 * Generated ButterKnife binder for SubstituteScheduleAty: bind looks up the four status TextViews
 * in the source by resource id and stores them in the target's fields, and unbind clears those
 * fields so the views are no longer held once the activity is done.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;

public class SubstituteScheduleAty$$ViewBinder<T extends SubstituteScheduleAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call fails with the quoted field description if the layout lacks
        // that id; castView then casts the found view to the field's TextView type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tv_remark_status, "field 'tvRemarkStatus'");
        target.tvRemarkStatus = finder.castView(view, R.id.tv_remark_status, "field 'tvRemarkStatus'");
        view = finder.findRequiredView(source, R.id.tv_status2, "field 'tvStatus2'");
        target.tvStatus2 = finder.castView(view, R.id.tv_status2, "field 'tvStatus2'");
        view = finder.findRequiredView(source, R.id.tv_status_commit, "field 'tvStatusCommit'");
        target.tvStatusCommit = finder.castView(view, R.id.tv_status_commit, "field 'tvStatusCommit'");
    }

    @Override
    public void unbind(T target) {
        target.tvStatus = null;
        target.tvRemarkStatus = null;
        target.tvStatus2 = null;
        target.tvStatusCommit = null;
    }
}
