/*
 * Binds the font size screen. bind looks up the header, three sample text views and the size
 * selector by id in the source and casts each one to its field on the target. Every lookup uses
 * findRequiredView, so the layout must contain all five ids or binding throws. unbind sets the
 * same five fields back to null.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.FontSizeView;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class FontSizeActivity$$ViewBinder<T extends FontSizeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
        target.mHlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'mHlHead'");
        view = finder.findRequiredView(source, R.id.tv_font_size1, "field 'mTvFontSize1'");
        target.mTvFontSize1 = (TextView) finder.castView(view, R.id.tv_font_size1, "field 'mTvFontSize1'");
        view = finder.findRequiredView(source, R.id.tv_font_size2, "field 'mTvFontSize2'");
        target.mTvFontSize2 = (TextView) finder.castView(view, R.id.tv_font_size2, "field 'mTvFontSize2'");
        view = finder.findRequiredView(source, R.id.tv_font_size3, "field 'mTvFontSize3'");
        target.mTvFontSize3 = (TextView) finder.castView(view, R.id.tv_font_size3, "field 'mTvFontSize3'");
        view = finder.findRequiredView(source, R.id.fsv_font_size, "field 'mFsvFontSize'");
        target.mFsvFontSize = (FontSizeView) finder.castView(view, R.id.fsv_font_size, "field 'mFsvFontSize'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the activity holds none of the five views, so any later use of these fields
        // would throw a NullPointerException.
        target.mHlHead = null;
        target.mTvFontSize1 = null;
        target.mTvFontSize2 = null;
        target.mTvFontSize3 = null;
        target.mFsvFontSize = null;
    }
}
