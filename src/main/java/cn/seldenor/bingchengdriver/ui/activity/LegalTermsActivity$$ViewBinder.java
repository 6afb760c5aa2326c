/*
 * Wires LegalTermsActivity to its layout. bind looks up five views in the source, stores four of
 * them in the activity's fields, and routes a click on any of the five to the activity's onClick.
 * unbind clears those fields. bind must run before any code reads the fields.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class LegalTermsActivity$$ViewBinder<T extends LegalTermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source. The quoted text is used only to
    // name the field and method in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_expressbus_protocol, "field 'tvexpressbusProtocol' and method 'onClick'");
    target.tvexpressbusProtocol = (TextView) finder.castView(view, R.id.tv_expressbus_protocol, "field 'tvexpressbusProtocol'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap opens one page rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_carrental_protocol, "field 'tvcarrentalProtocol' and method 'onClick'");
    target.tvcarrentalProtocol = (TextView) finder.castView(view, R.id.tv_carrental_protocol, "field 'tvcarrentalProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_ridesharing_protocol, "field 'mTvRidesharingProtocol' and method 'onClick'");
    target.mTvRidesharingProtocol = (TextView) finder.castView(view, R.id.tv_ridesharing_protocol, "field 'mTvRidesharingProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_substitutedring_protocol, "field 'mTvSubstitutedringProtocol' and method 'onClick'");
    target.mTvSubstitutedringProtocol = (TextView) finder.castView(view, R.id.tv_substitutedring_protocol, "field 'mTvSubstitutedringProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // This view has no field, so it is only found and given a listener, and unbind has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_app_protocol, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The views keep their listeners, and those listeners still hold
    // the target.
    target.tvexpressbusProtocol = null;
    target.tvcarrentalProtocol = null;
    target.mTvRidesharingProtocol = null;
    target.mTvSubstitutedringProtocol = null;
  }
}
