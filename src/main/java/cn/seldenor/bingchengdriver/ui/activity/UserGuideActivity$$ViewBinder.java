/*
 * Generated ButterKnife binder for UserGuideActivity: bind stores the four guide TextViews in the
 * target's fields and routes each view's clicks to the target's single onClick, which tells them
 * apart by view id; unbind nulls the fields.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class UserGuideActivity$$ViewBinder<T extends UserGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the onClick method, so a missing id is reported
        // against both.
        view = finder.findRequiredView(source, R.id.tv_carrental, "field 'mTvCarrental' and method 'onClick'");
        target.mTvCarrental = finder.castView(view, R.id.tv_carrental, "field 'mTvCarrental'");
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // opens the guide screen once; it forwards the surviving click to onClick through doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_expressbus, "field 'mTvExpressbus' and method 'onClick'");
        target.mTvExpressbus = finder.castView(view, R.id.tv_expressbus, "field 'mTvExpressbus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_substitute, "field 'mTvSubstitute' and method 'onClick'");
        target.mTvSubstitute = finder.castView(view, R.id.tv_substitute, "field 'mTvSubstitute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_taxi, "field 'mTvTaxi' and method 'onClick'");
        target.mTvTaxi = finder.castView(view, R.id.tv_taxi, "field 'mTvTaxi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind stay on the views.
        target.mTvCarrental = null;
        target.mTvExpressbus = null;
        target.mTvSubstitute = null;
        target.mTvTaxi = null;
    }
}
