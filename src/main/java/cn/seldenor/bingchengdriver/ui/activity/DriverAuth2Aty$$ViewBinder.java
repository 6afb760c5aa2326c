/*
 * Connects the driver authentication screen's views to its fields and sends its clicks to one
 * handler. bind looks up each view by id in source through the finder, puts it into the matching
 * field on target and, for nine of the views, attaches a listener that calls target.onClick.
 * unbind nulls all fourteen fields that bind assigned. bind must run before the activity touches
 * any of these fields, because they stay null until then.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class DriverAuth2Aty$$ViewBinder<T extends DriverAuth2Aty>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast and each setOnClickListener acts on the
    // view found just before it. Each find, cast and listener group must stay together and in this
    // order, or a listener would end up on the wrong view.
    View view;
    // The quoted description goes into the error that ButterKnife raises when the id is absent
    // from the layout or the cast fails. It does not affect a successful bind.
    view = finder.findRequiredView(source, R.id.driver_auth_remark, "field 'driverAuthRemark'");
    target.driverAuthRemark = finder.castView(view, R.id.driver_auth_remark, "field 'driverAuthRemark'");
    view = finder.findRequiredView(source, R.id.authentication_identity_card_zm, "field 'authenticationIdentityCardZm' and method 'onClick'");
    target.authenticationIdentityCardZm = finder.castView(view, R.id.authentication_identity_card_zm, "field 'authenticationIdentityCardZm'");
    // DebouncingOnClickListener ignores repeat taps that come in before it re-enables itself, so a
    // quick double tap reaches onClick only once. Every clickable view forwards to the same
    // target.onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_identity_card_fm, "field 'authenticationIdentityCardFm' and method 'onClick'");
    target.authenticationIdentityCardFm = finder.castView(view, R.id.authentication_identity_card_fm, "field 'authenticationIdentityCardFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_licence_zm, "field 'authenticationLicenceZm' and method 'onClick'");
    target.authenticationLicenceZm = finder.castView(view, R.id.authentication_licence_zm, "field 'authenticationLicenceZm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_licence_fm, "field 'authenticationLicenceFm' and method 'onClick'");
    target.authenticationLicenceFm = finder.castView(view, R.id.authentication_licence_fm, "field 'authenticationLicenceFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // The name field has no click listener. It is bound only so the activity can read it and fill
    // it from OCR or saved data.
    view = finder.findRequiredView(source, R.id.driver_auth_relaname, "field 'driverAuthRelaname'");
    target.driverAuthRelaname = finder.castView(view, R.id.driver_auth_relaname, "field 'driverAuthRelaname'");
    view = finder.findRequiredView(source, R.id.nitial_accreditation_gender, "field 'nitialAccreditationGender' and method 'onClick'");
    target.nitialAccreditationGender = finder.castView(view, R.id.nitial_accreditation_gender, "field 'nitialAccreditationGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.nitial_accreditation_age, "field 'nitialAccreditationAge' and method 'onClick'");
    target.nitialAccreditationAge = finder.castView(view, R.id.nitial_accreditation_age, "field 'nitialAccreditationAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.nitial_accreditation_city, "field 'nitialAccreditationCity' and method 'onClick'");
    target.nitialAccreditationCity = finder.castView(view, R.id.nitial_accreditation_city, "field 'nitialAccreditationCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // card and the licence number field have no listener either; they are plain bound fields.
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.driver_auth_driving_licence, "field 'driverAuthDrivingLicence'");
    target.driverAuthDrivingLicence = finder.castView(view, R.id.driver_auth_driving_licence, "field 'driverAuthDrivingLicence'");
    view = finder.findRequiredView(source, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate' and method 'onClick'");
    target.nitialAccreditationDate = finder.castView(view, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // The submit button. Its click runs the validation and submission branch in the activity's
    // onClick.
    view = finder.findRequiredView(source, R.id.driver_auth_next, "field 'driverAuthNext' and method 'onClick'");
    target.driverAuthNext = finder.castView(view, R.id.driver_auth_next, "field 'driverAuthNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // The container layout is bound last and, like the other non-clickable views, gets no
    // listener.
    view = finder.findRequiredView(source, R.id.ll_authentication, "field 'llAuthentication'");
    target.llAuthentication = finder.castView(view, R.id.ll_authentication, "field 'llAuthentication'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fourteen fields that bind set, so the activity no longer holds these
    // views after teardown. The click listeners stay attached to the views themselves.
    target.driverAuthRemark = null;
    target.authenticationIdentityCardZm = null;
    target.authenticationIdentityCardFm = null;
    target.authenticationLicenceZm = null;
    target.authenticationLicenceFm = null;
    target.driverAuthRelaname = null;
    target.nitialAccreditationGender = null;
    target.nitialAccreditationAge = null;
    target.nitialAccreditationCity = null;
    target.card = null;
    target.driverAuthDrivingLicence = null;
    target.nitialAccreditationDate = null;
    target.driverAuthNext = null;
    target.llAuthentication = null;
  }
}
