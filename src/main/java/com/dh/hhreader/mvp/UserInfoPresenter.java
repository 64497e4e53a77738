/*
 * Keeps the signed-in user's profile in step between the server and UserSession. Each of the three
 * requests goes through ApiClient and has its own error callback on the view. On success, Gson
 * parses the body as a UserData in AsyncTaskRunner's background step, the matching part of the
 * session is updated there, and onPostExecute then reports the new value to the view. Avatar and
 * name/gender changes pass only those fields to the session, while loadUserInfo hands the whole
 * parsed user to updateUser.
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

public class UserInfoPresenter extends BaseMvpPresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    /**
     * filePath is only handed to ApiClient.updateAvatar. The avatar value shown afterwards comes
     * from the response, not from this path.
     */
    public void uploadAvatar(final String filePath) {
        addSubscription(ApiClient.updateAvatar(filePath, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                view.onAvatarError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                AsyncTaskRunner.execute(new AsyncCallback<UserData, Integer>() {
                    @Override
                    public UserData doInBackground(Integer in) {
                        Gson gson = new Gson();
                        UserData userData = gson.fromJson(response, UserData.class);
                        //更新会话中的头像
                        UserSession.getInstance().updateAvatar(userData.getAvatar());
                        return userData;
                    }

                    @Override
                    public void onPostExecute(UserData out) {
                        // The view gets the avatar from the response, which is already stored in
                        // the session by this point.
                        view.showAvatar(out.getAvatar());
                    }
                });
            }
        }));
    }

    public void updateNameGender(String name, int gender) {
        addSubscription(ApiClient.updateUserInfo(name, gender, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                view.onNameGenderError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                AsyncTaskRunner.execute(new AsyncCallback<UserData, Integer>() {
                    @Override
                    public UserData doInBackground(Integer in) {
                        Gson gson = new Gson();
                        UserData userData = gson.fromJson(response, UserData.class);
                        //更新会话中的用户昵称和性别
                        UserSession.getInstance().updateProfile(userData.getName(), userData.getGender());
                        return userData;
                    }

                    @Override
                    public void onPostExecute(UserData out) {
                        // The view shows name and gender as the server returned them, not the
                        // arguments passed to updateNameGender.
                        view.showNameGender(out.getName(), out.getGender());
                    }
                });
            }
        }));
    }

    public void loadUserInfo() {
        addSubscription(ApiClient.fetchUserInfo(new HttpCallback<String>() {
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
                        UserData userData = gson.fromJson(response, UserData.class);
                        // The session's existing token is put on the fetched user before it is
                        // stored, so the stored user keeps that token whatever the response holds.
                        // This needs a current user in UserSession before loadUserInfo runs.
                        userData.setToken(UserSession.getInstance().getCurrentUser().getToken());
                        // The whole parsed user goes to updateUser, not single fields as in the
                        // two methods above.
                        UserSession.getInstance().updateUser(userData);
                        return userData;
                    }

                    @Override
                    public void onPostExecute(UserData out) {
                        view.showUserInfo(out);
                    }
                });
            }
        }));
    }

}
