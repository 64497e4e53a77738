/*
 * Signs an account in with provider credentials. Each method sends the credentials through
 * ApiClient and registers the request with addSubscription. A failure goes straight to
 * view.showError. A success is parsed in AsyncTaskRunner's background step: Gson reads a
 * UserDataTemp wrapper, the wrapper's token is copied onto its nested UserData, and the user is
 * stored in the UserSession singleton. Only after that does onPostExecute hand the user to
 * view.showUser, so the session already holds the user when the view is told.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.login.bean.UserData;
import com.dh.hhreader.login.bean.UserDataTemp;

import com.google.gson.Gson;

public class AccountPresenter extends BaseMvpPresenter<AccountContract.View> implements AccountContract.Presenter {

    /**
     * Logs in with a WeChat auth code. The user is saved to the session before the view is
     * told.
     */
    public void loginWechat(String code, String app) {
        addSubscription(ApiClient.loginWechat(code, app, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // errorNo and strMsg reach the view unchanged, and a failure never touches the
                // session.
                view.showError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                // doInBackground produces the UserData that onPostExecute receives, so parsing and
                // the session write happen before any view call.
                AsyncTaskRunner.execute(new AsyncCallback<UserData, Integer>() {
                    @Override
                    public UserData doInBackground(Integer in) {
                        Gson gson = new Gson();
                        UserDataTemp temp = gson.fromJson(response, UserDataTemp.class);
                        // The response carries the token beside the user object, not inside it.
                        // That is why the token is set on the user before the save.
                        UserData userData = temp.getUser();
                        userData.setToken(temp.getToken());
                        UserSession.getInstance().saveUser(userData);
                        return userData;
                    }

                    @Override
                    public void onPostExecute(UserData out) {
                        view.showUser(out);
                    }
                });
            }
        }));
    }

    /**
     * Calls the QQ login endpoint and passes app on. Success is handled the same way as in
     * loginWechat().
     */
    public void loginQq(String token, String openid, String app) {
        addSubscription(ApiClient.loginQq(token, openid, app, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // This is the same failure path as loginWechat, with nothing written to the
                // session.
                view.showError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                AsyncTaskRunner.execute(new AsyncCallback<UserData, Integer>() {
                    @Override
                    public UserData doInBackground(Integer in) {
                        Gson gson = new Gson();
                        UserDataTemp temp = gson.fromJson(response, UserDataTemp.class);
                        UserData userData = temp.getUser();
                        // Same token copy and session save as in loginWechat().
                        userData.setToken(temp.getToken());
                        UserSession.getInstance().saveUser(userData);
                        return userData;
                    }

                    @Override
                    public void onPostExecute(UserData out) {
                        view.showUser(out);
                    }
                });
            }
        }));
    }

}
