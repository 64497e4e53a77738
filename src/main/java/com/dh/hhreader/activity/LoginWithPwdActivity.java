/*
 * Logs in with a mobile number and password through LoginPresenter, and links to RegisterActivity
 * for signing up or changing the password. onClick checks both fields, shows a loading message and
 * sends the number with the encrypted password. The presenter replies through showUser or
 * showError(int, String), both of which close the loading message. On success it posts
 * LoginSuccessEvent, which also closes LoginActivity while that is subscribed, and it may post a
 * gender change.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.EncryptUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.bean.GenderChangeBean;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.event.LoginSuccessEvent;
import com.dh.hhreader.login.bean.UserData;
import com.dh.hhreader.mvp.LoginContract;
import com.dh.hhreader.mvp.LoginPresenter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

public class LoginWithPwdActivity extends BaseMVPActivity implements LoginContract.View {
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    /**
     * onClick casts presenter to LoginPresenter, so this must keep returning that type.
     */
    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_with_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        mTvRightTitle.setText("注册");
        mTvTitle.setText("登录");
    }

    @OnClick({R.id.tv1, R.id.tv_to_modify_pwd,R.id.tv_login,R.id.tv_header_right})
    public void onClick(View v) {
        switch (v.getId()) {
            // Both links open RegisterActivity with the same two arguments; the header's right
            // title passes another pair.
            case R.id.tv1:
            case R.id.tv_to_modify_pwd:
                RegisterActivity.start(this, 1, 28);
                break;
            case R.id.tv_header_right:
                RegisterActivity.start(this, 0, 23);
                break;
            case R.id.tv_login:
                // Both inputs are trimmed and must be non-empty; each check returns early with its
                // own toast and sends no request.
                String s = mEtMobile.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show(context,"请输入手机号");
                    return;
                }
                s = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show(context,"请输入密码");
                    return;
                }
                LoadingUtils.showLoadingMessage(context,"登录中，请稍候",true);
                MobclickAgent.onEvent(this, "phone", "手机登录");
                ((LoginPresenter) presenter).login(mEtMobile.getText().toString().trim(), EncryptUtils.encrypt(s));
                break;
        }
    }

    @Override
    public void showUser(UserData userData) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "登录成功");
        EventBus.getDefault().post(new LoginSuccessEvent());

        // Same rule as in LoginActivity: a stored default gender is replaced with MAN when the
        // account says MAN and with LADY otherwise.
        if (PrefsUtils.getInstance().getInt("gender") == Gender.DEFAULT.getiGender()) {
            if (userData.getGender() == Gender.MAN.getiGender()) {
                EventBus.getDefault().post(new GenderChangeBean(Gender.MAN.getMessage()));
            } else {
                EventBus.getDefault().post(new GenderChangeBean(Gender.LADY.getMessage()));
            }
        }
        finish();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMessage);
    }

    @Override
    public void showError(String code, String msg) {

    }
}
