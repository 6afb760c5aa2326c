/*
 * Connects the personal-info layout to PersonalInfoActivity. bind finds ten views in source by id
 * and casts each into the target's matching field. The head image, the phone row and the commit
 * view also get a debouncing click listener, and all three listeners call onViewClicked. unbind
 * sets the ten fields back to null.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.bingchengdriver.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, and findRequiredView reports it if the
    // id is absent, so a missing view fails here instead of later on a null field.
    view = finder.findRequiredView(source, R.id.personal_info_iv_head_img, "field 'personalInfoIvHeadImg' and method 'onViewClicked'");
    // castView casts to the field's declared type, here CircleImageView, and a layout view of
    // another type fails with the same description.
    target.personalInfoIvHeadImg = finder.castView(view, R.id.personal_info_iv_head_img, "field 'personalInfoIvHeadImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_tv_name, "field 'personalInfoTvName'");
    target.personalInfoTvName = finder.castView(view, R.id.personal_info_tv_name, "field 'personalInfoTvName'");
    view = finder.findRequiredView(source, R.id.personal_info_tv_tel, "field 'personalInfoTvTel'");
    target.personalInfoTvTel = finder.castView(view, R.id.personal_info_tv_tel, "field 'personalInfoTvTel'");
    // The whole phone row is clickable, so a tap anywhere in it reaches onViewClicked, which opens
    // the phone change screen.
    view = finder.findRequiredView(source, R.id.personal_info_group_tel, "field 'personalInfoGroupTel' and method 'onViewClicked'");
    target.personalInfoGroupTel = finder.castView(view, R.id.personal_info_group_tel, "field 'personalInfoGroupTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_tv_cart_type, "field 'personalInfoTvCartType'");
    target.personalInfoTvCartType = finder.castView(view, R.id.personal_info_tv_cart_type, "field 'personalInfoTvCartType'");
    // The car type and plate rows get no listeners, so they only display values.
    view = finder.findRequiredView(source, R.id.personal_info_group_cart_type, "field 'personalInfoGroupCartType'");
    target.personalInfoGroupCartType = finder.castView(view, R.id.personal_info_group_cart_type, "field 'personalInfoGroupCartType'");
    view = finder.findRequiredView(source, R.id.personal_info_tv_cart_num, "field 'personalInfoTvCartNum'");
    target.personalInfoTvCartNum = finder.castView(view, R.id.personal_info_tv_cart_num, "field 'personalInfoTvCartNum'");
    view = finder.findRequiredView(source, R.id.personal_info_group_cart_num, "field 'personalInfoGroupCartNum'");
    target.personalInfoGroupCartNum = finder.castView(view, R.id.personal_info_group_cart_num, "field 'personalInfoGroupCartNum'");
    // llFd gets no listener; the activity uses it as the anchor of its avatar popup.
    view = finder.findRequiredView(source, R.id.ll_fd, "field 'llFd'");
    target.llFd = finder.castView(view, R.id.ll_fd, "field 'llFd'");
    view = finder.findRequiredView(source, R.id.personal_commit, "field 'personalCommit' and method 'onViewClicked'");
    target.personalCommit = finder.castView(view, R.id.personal_commit, "field 'personalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The listeners stay attached to the views; only the references held by the target are dropped.
   */
  @Override public void unbind(T target) {
    target.personalInfoIvHeadImg = null;
    target.personalInfoTvName = null;
    target.personalInfoTvTel = null;
    target.personalInfoGroupTel = null;
    target.personalInfoTvCartType = null;
    target.personalInfoGroupCartType = null;
    target.personalInfoTvCartNum = null;
    target.personalInfoGroupCartNum = null;
    target.llFd = null;
    target.personalCommit = null;
  }
}
