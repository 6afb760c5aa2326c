/*
 * Connects the activity's layout to its view fields and sends their clicks back to the activity.
 * bind looks up each of fourteen views by resource id in the given source, casts it to the field's
 * type and stores it on the target. Seven of those views also get a click listener that forwards
 * to target.onClick. unbind sets all fourteen fields back to null, so any use of them after unbind
 * sees null until bind runs again.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * The type parameter lets one binder fill the activity or any subclass of it, because every field
 * is assigned through target.
 */
public class SubstituteActivity$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so the same looked-up
        // object is cast into the field and then given the listener.
        View view;
        // findRequiredView fails with this description when the id is absent from the source, so a
        // layout without the view breaks at bind time instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'titleBarLeftMenu' " +
          "and method 'onClick'");
        // castView checks the found view against the field's declared type and uses the field name
        // in its error if they differ.
        target.titleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field " +
          "'titleBarLeftMenu'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every clickable view shares the activity's single onClick, which tells them
                // apart by view id.
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field " +
          "'titleBarRightMenu' and method 'onClick'");
        target.titleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field " +
          "'titleBarRightMenu'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Display-only views are looked up and cast in one expression and get no listener.
        target.tvUnreadMsgCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'tvUnreadMsgCount'"), R.id.tv_unread_msg_count, "field 'tvUnreadMsgCount'");
        target.ivMainUsergrade = finder.castView((View) finder.findRequiredView(source, R.id.iv_main_usergrade, "field 'ivMainUsergrade'"), R.id.iv_main_usergrade, "field 'ivMainUsergrade'");
        view = finder.findRequiredView(source, R.id.tv_usergrade_rule, "field 'tvUsergradeRule' and method 'onClick'");
        target.tvUsergradeRule = finder.castView(view, R.id.tv_usergrade_rule, "field 'tvUsergradeRule'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvOnlineTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_online_time, "field 'tvOnlineTime'"), R.id.tv_online_time, "field 'tvOnlineTime'");
        target.tvSingleDigit = finder.castView((View) finder.findRequiredView(source, R.id.tv_single_digit, "field 'tvSingleDigit'"), R.id.tv_single_digit, "field 'tvSingleDigit'");
        target.tvTransactionRate = finder.castView((View) finder.findRequiredView(source, R.id.tv_transaction_rate, "field 'tvTransactionRate'"), R.id.tv_transaction_rate, "field 'tvTransactionRate'");
        target.tvServicePoints = finder.castView((View) finder.findRequiredView(source, R.id.tv_service_points, "field 'tvServicePoints'"), R.id.tv_service_points, "field 'tvServicePoints'");
        // container is the FrameLayout that the activity swaps fragments into.
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.tv_pattern, "field 'tvPattern' and method 'onClick'");
        target.tvPattern = finder.castView(view, R.id.tv_pattern, "field 'tvPattern'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_draw_out, "field 'tvDrawOut' and method 'onClick'");
        target.tvDrawOut = finder.castView(view, R.id.tv_draw_out, "field 'tvDrawOut'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
        target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The title text is clickable as well, and its tap reaches the same onClick as the
        // buttons.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titleBarLeftMenu = null;
        target.titleBarRightMenu = null;
        target.tvUnreadMsgCount = null;
        target.ivMainUsergrade = null;
        target.tvUsergradeRule = null;
        target.tvOnlineTime = null;
        target.tvSingleDigit = null;
        target.tvTransactionRate = null;
        target.tvServicePoints = null;
        target.container = null;
        target.tvPattern = null;
        target.tvDrawOut = null;
        target.tvFinish = null;
        target.mTvTitle = null;
    }
}
