/*
 * Fetches the signed-in user's profile and copies the session's existing token onto the parsed
 * UserData. It then stores that object in UserSession and shows it. Network errors go straight to
 * showError and leave the session untouched.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.login.bean.UserData;
import com.google.gson.Gson;

import rx.Subscription;

/**
 * Parsing the response and updating the session run off the main thread, and the view gets the
 * same object that was stored in the session.
 */
public class ProfilePresenter extends BaseMvpPresenter<ProfileContract.View> implements ProfileContract.Presenter {

    public void loadUser() {
        Subscription subscribe = ApiClient.fetchUserInfo(new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showError(resultCode, message);
            }

            @Override
            public void onSuccess(final String json) {
                // The success body is handed to background work, so parsing and the session write
                // do not run inside the HTTP callback itself.
                AsyncTaskRunner.execute(new AsyncCallback<UserData, Integer>() {
                    @Override
                    public UserData doInBackground(Integer parameter) {
                        // A fresh Gson parses the body. The token is then read from the session's
                        // current user, so a user must already be in the session when this runs.
                        UserData userData = new Gson().fromJson(json, UserData.class);
                        // the user info response carries no token, keep the current one
                        userData.setToken(UserSession.getInstance().getCurrentUser().getToken());
                        // The session is updated before the view is told, so anything reading the
                        // session after showUser sees the new data.
                        UserSession.getInstance().updateUser(userData);
                        return userData;
                    }

                    @Override
                    public void onPostExecute(UserData parameter) {
                        view.showUser(parameter);
                    }
                });
            }
        });

        // Only the network Subscription is held by the base presenter.
        addSubscription(subscribe);
    }
}
