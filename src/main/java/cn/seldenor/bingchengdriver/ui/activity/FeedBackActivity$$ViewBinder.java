/*
 * Connects the feedback screen's views to its activity. bind looks up the advice input and three
 * tappable views in the given source and stores the input on the target. Each tap goes through a
 * debouncing listener to the target's single onClick, which tells the views apart by id. unbind
 * clears only the stored input field, and the click listeners stay attached to their views.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the source, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'");
        target.mEtAdvice = finder.castView(view, R.id.et_advice, "field 'mEtAdvice'");
        view = finder.findRequiredView(source, R.id.tv_commit_advice, "method 'onClick'");
        // DebouncingOnClickListener drops a second tap that arrives before the first is handled,
        // so a rapid double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_feedback_kefu, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_feedback_tel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtAdvice = null;
    }
}
