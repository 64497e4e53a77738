/*
 * Wraps the Tencent QQ SDK to run a QQ login from an Activity and pass the returned access token
 * and open ID to a TokenListener. The constructor creates the Tencent instance for the app ID.
 * login() builds a listener, keeps it in a field and starts the SDK login with scope "all". The
 * host Activity must forward its onActivityResult here, and the result goes to the SDK with the
 * listener stored by the latest login() call.
 */
package com.dh.mysharelib.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dh.mysharelib.callback.TokenListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqAuthHelper {

    private Activity activity;

    public QqAuthHelper(Activity activity, String appId) {
        tencent = Tencent.createInstance(appId, activity);
        this.activity = activity;
    }

    /**
     * Overwritten on every login() call, so results reach the callback of the most recent login.
     */
    private IUiListener listener;

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * The = null initializer runs before the constructor body, so the instance assigned there
     * stays in place even though this field is declared later.
     */
    public Tencent tencent = null;

    public void login(TokenListener callback) {
        listener = new AuthListener() {

            @Override
            protected void handleComplete(JSONObject object) {
                // getString throws when a key is absent. The empty catch then skips the callback,
                // and the log below runs either way.
                try {
                    String token = object.getString("access_token");
                    String expires = object.getString("expires_in");
                    String openId = object.getString("openid");
                    // All three values must be non-empty before they are stored on the SDK and
                    // reported.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(token, expires);
                        tencent.setOpenId(openId);
                        if (callback != null){
                            callback.onLogin(token,openId);
                        }
                    }
                } catch (Exception e) {
                }
                Log.d("dh","values received");
            }

            @Override
            public void onError(UiError error) {
                super.onError(error);
                Log.d("dh",error.errorDetail);
                Log.d("dh",error.errorMessage);
                Log.d("dh","errorCode:"+error.errorCode);
            }
        };
        //登录
        tencent.login(activity, "all", listener);

    }

    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    class AuthListener implements IUiListener {

        // 登录成功返回的 JSON 交给子类处理
        protected void handleComplete(JSONObject object) {
        }

        @Override
        public void onComplete(Object o) {
            // Assumes the SDK delivers a JSONObject; any other type throws ClassCastException
            // here.
            handleComplete((JSONObject) o);
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }
}
