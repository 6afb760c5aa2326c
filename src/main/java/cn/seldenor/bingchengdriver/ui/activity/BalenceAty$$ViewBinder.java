/*
 * Finds each view of the wallet screen by id and casts it to its field type, failing with the
 * field's name when a required view is missing. Four of these views also send taps, through
 * debouncing listeners, to the single onViewClicked method, which tells them apart by view id.
 * unbind sets every bound field back to null so the screen's views are not held after it goes.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class BalenceAty$$ViewBinder<T extends BalenceAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header's right-hand text gets its own listener in BalenceAty.onCreate, not here.
    view = (View) finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'hlHead'");
    // The rules icon is both stored and made clickable; the same view reference is reused when the
    // listener is set just below.
    view = (View) finder.findRequiredView(source, R.id.withdrawal_rules, "field 'withdrawalRules' and method 'onViewClicked'");
    target.withdrawalRules = (ImageView) finder.castView(view, R.id.withdrawal_rules, "field 'withdrawalRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_balance, "field 'accountBalance'");
    target.accountBalance = (TextView) finder.castView(view, R.id.account_balance, "field 'accountBalance'");
    view = (View) finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum' and method 'onViewClicked'");
    target.bankcardNum = (TextView) finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Withdraw button; before opening the withdrawal screen, BalenceAty checks real-name status
    // and whether a balance has been loaded.
    view = (View) finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onViewClicked'");
    target.immediateWithdrawal = (TextView) finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.total_income, "field 'totalIncome'");
    target.totalIncome = (TextView) finder.castView(view, R.id.total_income, "field 'totalIncome'");
    view = (View) finder.findRequiredView(source, R.id.bill_list, "field 'billList'");
    target.billList = (RecyclerView) finder.castView(view, R.id.bill_list, "field 'billList'");
    // Tapping this label opens withdrawal account management, through BalenceAty.onViewClicked.
    view = (View) finder.findRequiredView(source, R.id.fesfe, "field 'fesfe' and method 'onViewClicked'");
    target.fesfe = (TextView) finder.castView(view, R.id.fesfe, "field 'fesfe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This label and the layout below get no listener here; in onResume, BalenceAty fills them and
    // shows or hides them based on the saved withdrawal setting.
    view = (View) finder.findRequiredView(source, R.id.maneger_al, "field 'maneger_al'");
    target.maneger_al = (TextView) finder.castView(view, R.id.maneger_al, "field 'maneger_al'");
    view = (View) finder.findRequiredView(source, R.id.withpay_open, "field 'withpay_open'");
    target.withpay_open = (LinearLayout) finder.castView(view, R.id.withpay_open, "field 'withpay_open'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same set of fields that bind assigned, so no views stay referenced after
    // unbinding.
    target.hlHead = null;
    target.withdrawalRules = null;
    target.accountBalance = null;
    target.bankcardNum = null;
    target.immediateWithdrawal = null;
    target.totalIncome = null;
    target.billList = null;
    target.fesfe = null;
    target.maneger_al = null;
    target.withpay_open = null;
  }
}
