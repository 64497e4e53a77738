/*
 * Connects LoginActivity to its layout. The privacy link and the WeChat and QQ icons are assigned
 * to fields and also wired to onClick. The mobile-login icon is only wired to onClick and never
 * stored on the activity. Every listener forwards the clicked view, so onClick tells them apart by
 * id. unbind clears the three fields, detaches all four listeners and then lets the base binding
 * clear what it bound.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View viewUserPrivacy;

  private View viewLoginWechat;

  private View viewLoginQq;

  /**
   * Kept only so unbind can detach its listener, since the activity has no field for this view.
   */
  private View viewLoginMobile;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is absent; castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "field 'mTvUserPrivacy' and method 'onClick'");
    target.mTvUserPrivacy = Utils.castView(view, R.id.tv_user_privacy, "field 'mTvUserPrivacy'", TextView.class);
    viewUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "field 'mTvLoginWechat' and method 'onClick'");
    target.mTvLoginWechat = Utils.castView(view, R.id.iv_login_wechat, "field 'mTvLoginWechat'", ImageView.class);
    viewLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qq, "field 'mTvLoginQQ' and method 'onClick'");
    target.mTvLoginQQ = Utils.castView(view, R.id.iv_login_qq, "field 'mTvLoginQQ'", ImageView.class);
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_mobile, "method 'onClick'");
    viewLoginMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws rather than touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserPrivacy = null;
    target.mTvLoginWechat = null;
    target.mTvLoginQQ = null;

    viewUserPrivacy.setOnClickListener(null);
    viewUserPrivacy = null;
    viewLoginWechat.setOnClickListener(null);
    viewLoginWechat = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginMobile.setOnClickListener(null);
    viewLoginMobile = null;

    super.unbind();
  }
}
