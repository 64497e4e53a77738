/*
 * Binds LoginWithPwdActivity's mobile and password fields. It also routes clicks on four views to
 * the activity's single onClick: the two register links, the login button and the header's right
 * title. The clickable views are held here, not on the activity, so that unbind can detach their
 * listeners after clearing the two fields.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class LoginWithPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginWithPwdActivity target;

  private View viewTv1;

  private View viewToModifyPwd;

  private View viewLogin;

  private View viewHeaderRight;

  public LoginWithPwdActivity_ViewBinding(final LoginWithPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // Each clickable view gets its own debouncing listener that forwards the view to onClick,
    // where the id picks the action. A very quick second tap on the login button is ignored rather
    // than starting a second login.
    view = Utils.findRequiredView(source, R.id.tv1, "method 'onClick'");
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_modify_pwd, "method 'onClick'");
    viewToModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_right, "method 'onClick'");
    viewHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginWithPwdActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtPassword = null;

    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewToModifyPwd.setOnClickListener(null);
    viewToModifyPwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;

    super.unbind();
  }
}
