/*
 * Connects MyBankCardAty's eight view fields to their ids in the source and sends clicks on
 * card_detele, tv_addbankcard and dianji to the target's single onClick, which branches on the
 * view id. Each click listener is a ButterKnife DebouncingOnClickListener, which drops rapid
 * repeat clicks. unbind nulls every field so the target keeps no references to the views
 * afterwards.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class MyBankCardAty$$ViewBinder<T extends MyBankCardAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when an id is missing; castView
    // then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = finder.castView(view, R.id.hl_head, "field 'hlHead'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum'");
    target.bankcardNum = finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    view = finder.findRequiredView(source, R.id.cardholder, "field 'cardholder'");
    target.cardholder = finder.castView(view, R.id.cardholder, "field 'cardholder'");
    view = finder.findRequiredView(source, R.id.ll_mybankcard, "field 'llMybankcard'");
    target.llMybankcard = finder.castView(view, R.id.ll_mybankcard, "field 'llMybankcard'");
    // The description names both the field and the method, so an error for a missing view reports
    // both bindings.
    view = finder.findRequiredView(source, R.id.card_detele, "field 'cardDetele' and method 'onClick'");
    target.cardDetele = finder.castView(view, R.id.card_detele, "field 'cardDetele'");
    // The same view that was just cast gets the listener, so the field and the click handler refer
    // to one view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addbankcard, "field 'tvAddbankcard' and method 'onClick'");
    target.tvAddbankcard = finder.castView(view, R.id.tv_addbankcard, "field 'tvAddbankcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dianji, "field 'dianji' and method 'onClick'");
    target.dianji = finder.castView(view, R.id.dianji, "field 'dianji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.hlHead = null;
    target.bankName = null;
    target.bankcardNum = null;
    target.cardholder = null;
    target.llMybankcard = null;
    target.cardDetele = null;
    target.tvAddbankcard = null;
    target.dianji = null;
  }
}
