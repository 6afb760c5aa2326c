/*
 * Looks up each view the DriverAuthNext2Aty layout must contain, casts it to the type of the
 * matching field on the target and stores it there. For the twelve ids that the activity's onClick
 * handles, it also attaches a debouncing listener that forwards the click to target.onClick, which
 * then branches on the view id. bind must run before the activity touches any of these fields.
 * unbind clears them again so that the activity no longer holds its views.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * The bound T extends DriverAuthNext2Aty lets the binder write the package-visible fields of the
 * activity directly, one assignment per field.
 */
public class DriverAuthNext2Aty$$ViewBinder<T extends DriverAuthNext2Aty> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the object that views are searched in; ButterKnife.bind(this) in the activity
   * passes the activity as both target and source.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached right after its own
    // lookup, before view is reassigned, so every listener lands on the view it was meant for.
    View view;
    // findRequiredView throws an IllegalStateException carrying the description text when the id
    // is absent from the layout, so a removed or renamed layout view fails in onCreate instead of
    // leaving a null field. castView fails the same way if the view is not of the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.driver_auth_next_ramark, "field 'driverAuthNextRamark'");
    target.driverAuthNextRamark = finder.castView(view, R.id.driver_auth_next_ramark, "field 'driverAuthNextRamark'");
    view = finder.findRequiredView(source, R.id.upload_image_xxz_home, "field 'uploadImageXxzHome' and method 'onClick'");
    target.uploadImageXxzHome = finder.castView(view, R.id.upload_image_xxz_home, "field 'uploadImageXxzHome'");
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run, so a rapid double tap on an upload tile opens the camera once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_sybxd, "field 'uploadImageSybxd' and method 'onClick'");
    target.uploadImageSybxd = finder.castView(view, R.id.upload_image_sybxd, "field 'uploadImageSybxd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_jszgz, "field 'uploadImageJszgz' and method 'onClick'");
    target.uploadImageJszgz = finder.castView(view, R.id.upload_image_jszgz, "field 'uploadImageJszgz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_caryyz, "field 'uploadImageCaryyz' and method 'onClick'");
    target.uploadImageCaryyz = finder.castView(view, R.id.upload_image_caryyz, "field 'uploadImageCaryyz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.driver_auth_next_updatequ, "field 'driverAuthNextUpdatequ' and method 'onClick'");
    target.driverAuthNextUpdatequ = finder.castView(view, R.id.driver_auth_next_updatequ, "field 'driverAuthNextUpdatequ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views bound without a listener, such as this EditText, are only read or filled by the
    // activity's code.
    view = finder.findRequiredView(source, R.id.owner_auth_name, "field 'ownerAuthName'");
    target.ownerAuthName = finder.castView(view, R.id.owner_auth_name, "field 'ownerAuthName'");
    view = finder.findRequiredView(source, R.id.nitial_car_brand, "field 'nitialCarBrand' and method 'onClick'");
    target.nitialCarBrand = finder.castView(view, R.id.nitial_car_brand, "field 'nitialCarBrand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cars_displacement, "field 'carsDisplacement'");
    target.carsDisplacement = finder.castView(view, R.id.cars_displacement, "field 'carsDisplacement'");
    view = finder.findRequiredView(source, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate' and method 'onClick'");
    target.nitialAccreditationDate = finder.castView(view, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.owner_auth_engine, "field 'ownerAuthEngine'");
    target.ownerAuthEngine = finder.castView(view, R.id.owner_auth_engine, "field 'ownerAuthEngine'");
    view = finder.findRequiredView(source, R.id.owner_auth_carriage, "field 'ownerAuthCarriage'");
    target.ownerAuthCarriage = finder.castView(view, R.id.owner_auth_carriage, "field 'ownerAuthCarriage'");
    view = finder.findRequiredView(source, R.id.driver_auth_commit, "field 'driverAuthCommit' and method 'onClick'");
    target.driverAuthCommit = finder.castView(view, R.id.driver_auth_commit, "field 'driverAuthCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.hecheng, "field 'hecheng' and method 'onClick'");
    target.hecheng = finder.castView(view, R.id.hecheng, "field 'hecheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // llDriverAuth is bound as a plain LinearLayout with no click handling.
    view = finder.findRequiredView(source, R.id.ll_driver_auth, "field 'llDriverAuth'");
    target.llDriverAuth = finder.castView(view, R.id.ll_driver_auth, "field 'llDriverAuth'");
    view = finder.findRequiredView(source, R.id.upload_image_xxz_back, "field 'uploadImageXxzBack' and method 'onClick'");
    target.uploadImageXxzBack = finder.castView(view, R.id.upload_image_xxz_back, "field 'uploadImageXxzBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_work, "field 'uploadImageWork' and method 'onClick'");
    target.uploadImageWork = finder.castView(view, R.id.upload_image_work, "field 'uploadImageWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The guard card number, enterprise field and the two CardViews are bound in every mode, even
    // though the activity shows the cards only for one mode and service type, so the layout must
    // always contain them.
    view = finder.findRequiredView(source, R.id.mount_guard_card_number, "field 'mountGuardCardNumber'");
    target.mountGuardCardNumber = finder.castView(view, R.id.mount_guard_card_number, "field 'mountGuardCardNumber'");
    view = finder.findRequiredView(source, R.id.taxi_enterprise, "field 'taxiEnterprise'");
    target.taxiEnterprise = finder.castView(view, R.id.taxi_enterprise, "field 'taxiEnterprise'");
    view = finder.findRequiredView(source, R.id.taxi_fuwuka, "field 'taxiFuwuka'");
    target.taxiFuwuka = finder.castView(view, R.id.taxi_fuwuka, "field 'taxiFuwuka'");
    view = finder.findRequiredView(source, R.id.upload_image_group_photo, "field 'uploadImageGroupPhoto' and method 'onClick'");
    target.uploadImageGroupPhoto = finder.castView(view, R.id.upload_image_group_photo, "field 'uploadImageGroupPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.taxi_rencheheyin, "field 'taxiRencheheyin'");
    target.taxiRencheheyin = finder.castView(view, R.id.taxi_rencheheyin, "field 'taxiRencheheyin'");
  }

  /**
   * Sets each of the twenty-two fields assigned in bind back to null, so the destroyed activity no
   * longer references its views; the click listeners set in bind are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.driverAuthNextRamark = null;
    target.uploadImageXxzHome = null;
    target.uploadImageSybxd = null;
    target.uploadImageJszgz = null;
    target.uploadImageCaryyz = null;
    target.driverAuthNextUpdatequ = null;
    target.ownerAuthName = null;
    target.nitialCarBrand = null;
    target.carsDisplacement = null;
    target.nitialAccreditationDate = null;
    target.ownerAuthEngine = null;
    target.ownerAuthCarriage = null;
    target.driverAuthCommit = null;
    target.hecheng = null;
    target.llDriverAuth = null;
    target.uploadImageXxzBack = null;
    target.uploadImageWork = null;
    target.mountGuardCardNumber = null;
    target.taxiEnterprise = null;
    target.taxiFuwuka = null;
    target.uploadImageGroupPhoto = null;
    target.taxiRencheheyin = null;
  }
}
