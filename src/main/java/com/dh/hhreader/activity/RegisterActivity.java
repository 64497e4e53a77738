/*
 * Runs the phone registration screen and, when launched with "from" set to 1, the password-change
 * screen on the same layout. Taps validate the trimmed mobile, code and password fields and pass
 * them to RegisterPresenter. The presenter reports back through the RegisterContract.View
 * callbacks, each of which dismisses the loading indicator and shows a toast, and the success
 * callbacks finish the screen. Sending an SMS is limited to once a minute by a stored
 * "startGetCodeTime" timestamp plus a 60-second countdown on the button.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.EncryptUtils;
import com.dh.commonutilslib.InputUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.mvp.RegisterContract;
import com.dh.hhreader.mvp.RegisterPresenter;
import com.umeng.analytics.MobclickAgent;

import xyz.tongxiao.txxs.R;

/**
 * Description:注册界面
 */
public class RegisterActivity extends BaseMVPActivity implements RegisterContract.View {

    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.layout_privacy)
    View mLayoutProfile;
    @BindView(R.id.tv_profile)
    TextView mTvProfile;

    /**
     * Counts down 60 seconds in one-second ticks; it is started by each accepted SMS request and
     * cancelled in onDestroy.
     */
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips label updates once the activity is finishing, because the timer keeps ticking
            // until it is cancelled.
            if (!isFinishing()) {
                mTvGetVerifyCode.setText(millisUntilFinished / 1000 + "秒后可重发");
            }
        }

        @Override
        public void onFinish() {
            mTvGetVerifyCode.setEnabled(true);
            mTvGetVerifyCode.setText("获取验证码");
            // Removing the stored timestamp when the countdown ends lets the next tap pass the
            // one-minute check at once.
            PrefsUtils.getInstance().remove("startGetCodeTime");
        }
    };
    private String mobile;
    private int sourceType;

    /**
     * Callers choose the mode with sourceType (1 means password change) and receive the result for
     * requestCode in onActivityResult.
     */
    public static void start(Activity activity, int sourceType, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("from", sourceType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0, the registration mode, when the extra is missing.
        sourceType = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void initViews() {
        // Only mode 1 switches the texts to password change and hides the privacy row; every other
        // value shows registration.
        if (sourceType == 1) {
            mTvTitle.setText("修改密码");
            mTvRegister.setText("修改密码");
            ViewUtils.hide(mLayoutProfile);
        } else {
            ViewUtils.show(mLayoutProfile);
            mTvTitle.setText("注册");
            mTvRegister.setText("注册");
            mTvProfile.setText(String.format("%1$s协议", getString(R.string.app_user_privacy)));
        }
    }

    /**
     * A separate protected hook behind createPresenter, so a subclass can return another
     * RegisterPresenter.
     */
    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.tv_get_verify_code, R.id.tv_register, R.id.tv_profile})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens StatementActivity with "from" set to 0.
            case R.id.tv_profile:
                Intent intent = new Intent(context, StatementActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            case R.id.tv_get_verify_code:
                //获取验证码
                mobile = mEtMobile.getText().toString().trim();
                // An empty number stops here, before focus moves or the time check runs.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                }
                InputUtils.requestFocus(mEtVerifyCode);
                long lastSendSmsTime = PrefsUtils.getInstance().getLong("startGetCodeTime", 0L);
                // Example: with a send stored at time T, a tap at T + 45 000 ms is refused and a
                // tap at T + 60 000 ms passes. With no stored value, the default 0 lets any tap
                // through.
                if (System.currentTimeMillis() - lastSendSmsTime < 60 * 1000) {
                    ToastUtils.show(this, "一分钟内不能频繁获取短信");
                } else {
                    LoadingUtils.showLoading(this);
                    // The button is disabled, the countdown started and the timestamp saved before
                    // the request goes out, so they stay in place whatever the presenter reports.
                    mTvGetVerifyCode.setEnabled(false);
                    verifyCodeTimer.start();
                    PrefsUtils.getInstance().putLong("startGetCodeTime", System.currentTimeMillis());
                    ((RegisterPresenter) presenter).sendSms(mobile, sourceType == 1);
                }
                break;
            case R.id.tv_register:
                //注册
                mobile = mEtMobile.getText().toString().trim();
                // Checks run in the order mobile, code, password and stop at the first empty one
                // with a toast.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                }
                String verifyCode = mEtVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.show(context, "请输入验证码");
                    return;
                }
                String pwd = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(context, "请输入密码");
                    return;
                }
                // The same three inputs go to either resetPassword or register, along with an
                // analytics event. The password passes through EncryptUtils.encrypt, while the
                // mobile and code go as entered after trimming.
                if (sourceType == 1) {
                    MobclickAgent.onEvent(this, "reset", "修改密码");
                    LoadingUtils.showLoadingMessage(context, "正在修改密码...", true);
                    ((RegisterPresenter) presenter).resetPassword(mobile, EncryptUtils.encrypt(pwd), verifyCode);

                } else {
                    MobclickAgent.onEvent(this, "register", "手机注册");
                    LoadingUtils.showLoadingMessage(context, "注册中，请稍候", true);
                    ((RegisterPresenter) presenter).register(mobile, EncryptUtils.encrypt(pwd), verifyCode);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Success callbacks close the screen. The error callbacks below only dismiss loading and show
     * the returned message, leaving the inputs in place for a retry.
     */
    @Override
    public void onRegistered() {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "注册成功");
        finish();
    }

    @Override
    public void showRegisterError(int errorCode, String error) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, error);
    }

    @Override
    public void onPasswordReset() {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "密码修改成功");
        finish();
    }

    @Override
    public void showResetPasswordError(int errorCode, String error) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, error);
    }

    @Override
    public void onSmsSent() {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "短信已发送");
    }

    @Override
    public void showSmsError(int errorCode, String error) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, error);
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the views are gone. onFinish then does not run, so
        // the stored timestamp remains until it is older than one minute.
        verifyCodeTimer.cancel();
    }
}
