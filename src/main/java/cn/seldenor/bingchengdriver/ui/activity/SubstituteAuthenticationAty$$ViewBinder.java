/*
 * Wires SubstituteAuthenticationAty's header and two buttons into its fields, sends clicks on both
 * buttons to its onClick, and clears the fields on unbind.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class SubstituteAuthenticationAty$$ViewBinder<T extends SubstituteAuthenticationAty>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the given field description if the layout lacks the id, so a
    // layout change is caught at bind time.
    target.hlHead = ((HeadLayout)finder.castView((View)finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'"), R.id.hl_head, "field 'hlHead'"));
    View scheduleView = (View)finder.findRequiredView(source, R.id.substitute_schedule, "field 'substituteSchedule' and method 'onClick'");
    target.substituteSchedule = ((TextView)finder.castView(scheduleView, R.id.substitute_schedule, "field 'substituteSchedule'"));
    // The debouncing listener drops taps that come too quickly after the last one, so a double tap
    // opens one screen.
    scheduleView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View participateView = (View)finder.findRequiredView(source, R.id.substitute_participate, "field 'substituteParticipate' and method 'onClick'");
    target.substituteParticipate = ((TextView)finder.castView(participateView, R.id.substitute_participate, "field 'substituteParticipate'"));
    // Shares the target's single onClick, which tells the buttons apart by view id.
    participateView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Nulls the view references so the target no longer holds the inflated views.
    target.hlHead = null;
    target.substituteSchedule = null;
    target.substituteParticipate = null;
  }
}
