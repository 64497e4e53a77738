/*
 * Offers login through a phone-and-password screen, WeChat or QQ, and finishes once any login
 * succeeds. The WeChat and QQ buttons are made visible only when the matching app is installed. A
 * QQ login ends in the helper's TokenListener, which passes token and openId to AccountPresenter.
 * A WeChat login is picked up in onResume from a code stored under "wxcode" in preferences. The
 * activity stays on EventBus from initData to onDestroy, so a LoginSuccessEvent from any screen,
 * including LoginWithPwdActivity, closes it.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.bean.CountryEntity;
import com.dh.hhreader.bean.GenderChangeBean;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.event.LoginSuccessEvent;
import com.dh.hhreader.login.bean.UserData;
import com.dh.hhreader.mvp.AccountContract;
import com.dh.hhreader.mvp.AccountPresenter;
import com.dh.mysharelib.callback.TokenListener;
import com.dh.mysharelib.login.QqAuthHelper;
import com.dh.mysharelib.login.WeChatLogin;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

/**
 * <p>
 * 描述：登录页面<br>
 */

public class LoginActivity extends BaseMVPActivity implements AccountContract.View {
    /**
     * Checked for null and rebuilt before use in onClick and onResume.
     */
    private WeChatLogin wechatLogin;
    private QqAuthHelper qqAuthHelper;

    @BindView(R.id.tv_user_privacy)
    TextView mTvUserPrivacy;
    @BindView(R.id.iv_login_wechat)
    ImageView mTvLoginWechat;
    @BindView(R.id.iv_login_qq)
    ImageView mTvLoginQQ;

    /**
     * onClick and onResume cast presenter to AccountPresenter, so this must keep returning that
     * type.
     */
    protected AccountPresenter newPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }


    @Override
    public void initViews() {
        mTvUserPrivacy.setText(String.format("%1$s协议", getString(R.string.app_user_privacy)));
        wechatLogin = new WeChatLogin(this, "YOUR_WECHAT_APP_ID");
        IWXAPI iwxapi = wechatLogin.getWxApi();
        // The buttons become visible only here; when the API object is missing or the app is
        // absent, the button keeps the visibility it has in the layout.
        if (iwxapi != null && iwxapi.isWXAppInstalled()) {
            ViewUtils.show(mTvLoginWechat);
        }
        qqAuthHelper = new QqAuthHelper(this, "YOUR_QQ_APP_ID");
        if (qqAuthHelper.getTencent() != null && qqAuthHelper.getTencent().isQQInstalled(context)) {
            ViewUtils.show(mTvLoginQQ);
        }
    }

    @OnClick({R.id.iv_login_mobile, R.id.iv_login_wechat, R.id.iv_login_qq, R.id.tv_user_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_mobile:
                startActivity(new Intent(this, LoginWithPwdActivity.class));
                break;
            case R.id.iv_login_wechat:
                MobclickAgent.onEvent(this, "wechat", "微信登录");
                if (wechatLogin == null) {
                    wechatLogin = new WeChatLogin(this, "YOUR_WECHAT_APP_ID");
                }
                // Clearing any earlier code before sending the request means the code onResume
                // later finds was stored after this request.
                PrefsUtils.getInstance().remove("wxcode");
                wechatLogin.sendLoginRequest();
                break;
            case R.id.iv_login_qq:
                MobclickAgent.onEvent(this, "qq", "QQ登录");
                // A new helper is built on every QQ click, replacing the one from initViews;
                // onActivityResult forwards to whichever helper is current.
                qqAuthHelper = new QqAuthHelper(this, "YOUR_QQ_APP_ID");
                qqAuthHelper.login(new TokenListener() {
                    @Override
                    public void onLogin(String accessToken, String  openId) {
                        ((AccountPresenter) presenter).loginQq(accessToken, openId, "txxs");
                    }
                });
                break;
            case R.id.tv_user_privacy:
                Intent intent = new Intent(context, StatementActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty code is removed before use so that later resumes don't log in with the same
        // code again.
        String wxcode = PrefsUtils.getInstance().getString("wxcode", null);
        if (!TextUtils.isEmpty(wxcode)) {
            PrefsUtils.getInstance().remove("wxcode");
            if (wechatLogin == null) {
                wechatLogin = new WeChatLogin(this, "YOUR_WECHAT_APP_ID");
            }
            ((AccountPresenter) presenter).loginWechat(wxcode, "txxs");
        }
    }

    @Override
    public void showError(String code, String msg) {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            CountryEntity entity = (CountryEntity) data.getSerializableExtra("result");
        }
        if (qqAuthHelper != null){
            qqAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        finish();
    }

    @Override
    public void showUser(UserData userData) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "登录成功");
        EventBus.getDefault().post(new LoginSuccessEvent());

        // The account's gender is pushed out only while the stored gender still equals
        // Gender.DEFAULT. MAN maps to MAN, and every other value, default included, maps to LADY.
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
}
