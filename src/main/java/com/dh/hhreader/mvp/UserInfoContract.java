/*
 * MVP contract for editing the user profile. It has separate success and error callbacks for the
 * avatar upload and for name and gender changes, plus a general load result and error.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.login.bean.UserData;

public interface UserInfoContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {
        void showUserInfo(UserData userData);

        void showAvatar(String cdnUrl);

        void showNameGender(String name, int gender);

        void onAvatarError(int code, String message);

        void onNameGenderError(int code, String details);

        void showError(int code, String message);
    }

}
