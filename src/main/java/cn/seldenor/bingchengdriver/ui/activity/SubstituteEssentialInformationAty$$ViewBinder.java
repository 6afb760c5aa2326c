/*
 * Connects SubstituteEssentialInformationAty's widget fields and click handling to its layout. For
 * each id, bind looks the view up in source through the Finder, casts it to the field's type and
 * stores it on the target. Seven of these views also get a debouncing click listener that forwards
 * to the target's single onClick(View), which tells them apart by id. unbind clears the same
 * eighteen fields, so bind must run before the activity reads any of them.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

/**
 * Because of the bound on T, this binder also serves any subclass of the activity, since every
 * field and onClick are reached through target.
 */
public class SubstituteEssentialInformationAty$$ViewBinder<T extends SubstituteEssentialInformationAty> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each setOnClickListener attaches to the view found
    // just before it, so a lookup and its listener must stay together.
    View view;
    // findRequiredView fails with an error containing the quoted description if source has no view
    // with this id, so every view bound here must be present in the layout.
    view = finder.findRequiredView(source, R.id.substitute_essentital_realname, "field 'substituteEssentitalRealname'");
    // castView converts the view to the field's declared type, here EditText; a view of another
    // type fails at this point, with the same description in the message.
    target.substituteEssentitalRealname = finder.castView(view, R.id.substitute_essentital_realname, "field 'substituteEssentitalRealname'");
    view = finder.findRequiredView(source, R.id.substitute_essentital_idcard, "field 'substituteEssentitalIdcard'");
    target.substituteEssentitalIdcard = finder.castView(view, R.id.substitute_essentital_idcard, "field 'substituteEssentitalIdcard'");
    // The description names both a field and a method because this view is stored on the target
    // and also routed to onClick.
    view = finder.findRequiredView(source, R.id.substitute_essentital_native_place, "field 'substituteEssentitalNativePlace' and method 'onClick'");
    target.substituteEssentitalNativePlace = finder.castView(view, R.id.substitute_essentital_native_place, "field 'substituteEssentitalNativePlace'");
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a runnable it posts to the view re-enables it, so a fast double tap runs onClick once. The
    // view is passed on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The current-city view feeds the same onClick, and only its id separates it from the
    // native-place view above.
    view = finder.findRequiredView(source, R.id.substitute_essentital_city, "field 'substituteEssentitalCity' and method 'onClick'");
    target.substituteEssentitalCity = finder.castView(view, R.id.substitute_essentital_city, "field 'substituteEssentitalCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.substitute_essentital_driving_licence, "field 'substituteEssentitalDrivingLicence'");
    target.substituteEssentitalDrivingLicence = finder.castView(view, R.id.substitute_essentital_driving_licence, "field 'substituteEssentitalDrivingLicence'");
    view = finder.findRequiredView(source, R.id.substitute_essentital_licence_time, "field 'substituteEssentitalLicenceTime' and method 'onClick'");
    target.substituteEssentitalLicenceTime = finder.castView(view, R.id.substitute_essentital_licence_time, "field 'substituteEssentitalLicenceTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.substitute_essentital_licence_type, "field 'substituteEssentitalLicenceType' and method 'onClick'");
    target.substituteEssentitalLicenceType = finder.castView(view, R.id.substitute_essentital_licence_type, "field 'substituteEssentitalLicenceType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four radio buttons and two groups get no listeners here; the activity's initView
    // attaches the group listeners itself.
    view = finder.findRequiredView(source, R.id.rb_btn1, "field 'rbBtn1'");
    target.rbBtn1 = finder.castView(view, R.id.rb_btn1, "field 'rbBtn1'");
    view = finder.findRequiredView(source, R.id.rb_btn2, "field 'rbBtn2'");
    target.rbBtn2 = finder.castView(view, R.id.rb_btn2, "field 'rbBtn2'");
    view = finder.findRequiredView(source, R.id.rg_substitute1, "field 'rgSubstitute1'");
    target.rgSubstitute1 = finder.castView(view, R.id.rg_substitute1, "field 'rgSubstitute1'");
    view = finder.findRequiredView(source, R.id.rb_btn3, "field 'rbBtn3'");
    target.rbBtn3 = finder.castView(view, R.id.rb_btn3, "field 'rbBtn3'");
    view = finder.findRequiredView(source, R.id.rb_btn4, "field 'rbBtn4'");
    target.rbBtn4 = finder.castView(view, R.id.rb_btn4, "field 'rbBtn4'");
    view = finder.findRequiredView(source, R.id.rg_substitute2, "field 'rgSubstitute2'");
    target.rgSubstitute2 = finder.castView(view, R.id.rg_substitute2, "field 'rgSubstitute2'");
    view = finder.findRequiredView(source, R.id.substitute_essentital_platform, "field 'substituteEssentitalPlatform' and method 'onClick'");
    target.substituteEssentitalPlatform = finder.castView(view, R.id.substitute_essentital_platform, "field 'substituteEssentitalPlatform'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.substitute_essentital_alternative, "field 'substituteEssentitalAlternative'");
    target.substituteEssentitalAlternative = finder.castView(view, R.id.substitute_essentital_alternative, "field 'substituteEssentitalAlternative'");
    view = finder.findRequiredView(source, R.id.substitute_essentital_duration, "field 'substituteEssentitalDuration' and method 'onClick'");
    target.substituteEssentitalDuration = finder.castView(view, R.id.substitute_essentital_duration, "field 'substituteEssentitalDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The commit view is the last of the seven clickable views; tapping it makes onClick gather
    // every field and submit.
    view = finder.findRequiredView(source, R.id.substitute_essentital_commit, "field 'substituteEssentitalCommit' and method 'onClick'");
    target.substituteEssentitalCommit = finder.castView(view, R.id.substitute_essentital_commit, "field 'substituteEssentitalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_information is only stored as a field, with no listener attached.
    view = finder.findRequiredView(source, R.id.ll_information, "field 'll_information'");
    target.ll_information = finder.castView(view, R.id.ll_information, "field 'll_information'");
  }

  /**
   * unbind only nulls the eighteen fields; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.substituteEssentitalRealname = null;
    target.substituteEssentitalIdcard = null;
    target.substituteEssentitalNativePlace = null;
    target.substituteEssentitalCity = null;
    target.substituteEssentitalDrivingLicence = null;
    target.substituteEssentitalLicenceTime = null;
    target.substituteEssentitalLicenceType = null;
    target.rbBtn1 = null;
    target.rbBtn2 = null;
    target.rgSubstitute1 = null;
    target.rbBtn3 = null;
    target.rbBtn4 = null;
    target.rgSubstitute2 = null;
    target.substituteEssentitalPlatform = null;
    target.substituteEssentitalAlternative = null;
    target.substituteEssentitalDuration = null;
    target.substituteEssentitalCommit = null;
    target.ll_information = null;
  }
}
