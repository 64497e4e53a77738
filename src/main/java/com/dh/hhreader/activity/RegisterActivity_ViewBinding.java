/*
 * Wires RegisterActivity's view fields and its click handling to the inflated layout, and later
 * undoes that wiring. The constructor looks up each required view in the source hierarchy and
 * stores it in the activity's fields. Taps on the get-code, profile and register views all go to
 * the activity's single onClick, which must tell them apart by view id. Those three views are also
 * kept here so that unbind can detach their listeners after clearing the activity's fields, and
 * unbind may run only once.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View viewGetVerifyCode;

  private View viewProfile;

  private View viewRegister;

  /**
   * The superclass binds the shared base views first. Each lookup throws if its id is absent from
   * the layout, and the quoted string names the field or method in that error message.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    // Clickable views are fetched untyped first, so the same reference can be cast into the
    // activity's field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onClick'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    viewGetVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_profile, "field 'mTvProfile' and method 'onClick'");
    target.mTvProfile = Utils.castView(view, R.id.tv_profile, "field 'mTvProfile'", TextView.class);
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This field is bound to the layout_privacy id and stays a plain View.
    target.mLayoutProfile = Utils.findRequiredView(source, R.id.layout_privacy, "field 'mLayoutProfile'");
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching listener views that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountryCode = null;
    target.mEtMobile = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;
    target.mEtPassword = null;
    target.mTvProfile = null;
    target.mLayoutProfile = null;
    target.mTvRegister = null;

    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;

    super.unbind();
  }
}
