/*
 * Generated ButterKnife binder for WithdrawAty: it stores the six views in the target's fields and
 * routes clicks from the bank-card name, the withdraw button and the rule-description text to the
 * target's onClick. The amount field, the record line and the withpay_close layout get no listener
 * here. unbind nulls every field but leaves the listeners on the views.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class WithdrawAty$$ViewBinder<T extends WithdrawAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout has no such id;
        // castView then casts to the declared field type, TextView, EditText or LinearLayout.
        view = finder.findRequiredView(source, R.id.bankcardName, "field 'bankcardName' and method 'onClick'");
        target.bankcardName = finder.castView(view, R.id.bankcardName, "field 'bankcardName'");
        // The debounced listener ignores repeated taps in quick succession, so the withdraw
        // button, bound the same way below, does not run submitWithdraw twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_money, "field 'mEtmoney'");
        target.mEtmoney = finder.castView(view, R.id.et_money, "field 'mEtmoney'");
        view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
        target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.withdrawal_record, "field 'withdrawalRecord'");
        target.withdrawalRecord = finder.castView(view, R.id.withdrawal_record, "field 'withdrawalRecord'");

        view = finder.findRequiredView(source, R.id.rule_description, "field 'ruleDescription' and method 'onClick'");
        target.ruleDescription = finder.castView(view, R.id.rule_description, "field 'ruleDescription'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.withpay_close, "field 'withpay_close'");
        target.withpay_close = finder.castView(view, R.id.withpay_close, "field 'withpay_close'");
    }

    @Override
    public void unbind(T target) {
        target.bankcardName = null;
        target.mEtmoney = null;
        target.immediateWithdrawal = null;
        target.withdrawalRecord = null;
        target.ruleDescription = null;
        target.withpay_close = null;
    }
}
