/*
 * Binds the back button, the remark text, the swipe captcha view and the drag seek bar into a
 * NewLogin2Aty by resource id, and nulls all four on unbind. The back button also gets a click
 * listener that forwards to target.onClick().
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import cn.seldenor.bingchengdriver.R;

public class NewLogin2Aty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.NewLogin2Aty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClick only once; target is final so the listener can capture it.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_newlogin2_remark, "field 'tvNewlogin2Remark'");
        target.tvNewlogin2Remark = finder.castView(view, R.id.tv_newlogin2_remark, "field 'tvNewlogin2Remark'");
        view = finder.findRequiredView(source, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
        target.mSwipeCaptchaView = finder.castView(view, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
        view = finder.findRequiredView(source, R.id.dragBar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.dragBar, "field 'mSeekBar'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvNewlogin2Remark = null;
        target.mSwipeCaptchaView = null;
        target.mSeekBar = null;
    }
}
