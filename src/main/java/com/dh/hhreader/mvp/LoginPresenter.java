/*
 * Signs in with a phone number and password. ApiClient.login sends the request, and failures go to
 * view.showError. On success, AsyncTaskRunner's background step has Gson read a UserDataTemp, sets
 * the wrapper's token on its nested UserData, and saves the user to UserSession. Only then does
 * onPostExecute pass the user to view.showUser.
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

public class LoginPresenter extends BaseMvpPresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Logs in with the phone number and the encrypted password.
     */
    public void login(String phone, String password) {
        addSubscription(ApiClient.login(phone, password, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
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
                        // The token sits beside the user in the response, not inside it, so it is
                        // copied over before the user is saved.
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
