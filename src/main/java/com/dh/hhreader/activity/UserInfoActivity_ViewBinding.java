/*
 * Wires the avatar and gender rows to UserInfoActivity.onClick through debouncing listeners, which
 * drop rapid repeated taps. It keeps both views so that unbind can detach the listeners and clear
 * the references before the base bindings are released.
 */
package com.dh.hhreader.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class UserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInfoActivity target;

  private View layoutAvatarView;

  private View layoutGenderView;

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names the bound method, so a missing row fails with a message pointing at
    // onClick.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
    layoutAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gender, "method 'onClick'");
    layoutGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutGenderView.setOnClickListener(null);
    layoutGenderView = null;

    super.unbind();
  }
}
