/*
 * Stores SubstituteKnowledgeAty's one TextView and forwards debounced taps on it to the
 * no-argument onClick; unbind clears the field but leaves the listener on the view.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class SubstituteKnowledgeAty$$ViewBinder<T extends SubstituteKnowledgeAty> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.substitute_knowledge, "field 'substituteKnowledge' and method 'onClick'");
    target.substituteKnowledge = finder.castView(view, R.id.substitute_knowledge, "field 'substituteKnowledge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no view because only this one view is routed to it.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.substituteKnowledge = null;
  }
}
