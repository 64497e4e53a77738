/*
 * MVP contract for the login screen; its view gets the signed-in user or an error code and
 * message.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.login.bean.UserData;

public interface LoginContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {
        void showUser(UserData userData);

        void showError(int code, String message);
    }

}
