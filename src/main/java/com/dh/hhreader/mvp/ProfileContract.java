/*
 * MVP contract for a profile view that shows the current UserData or an error code and message.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.login.bean.UserData;

public interface ProfileContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {
        void showUser(UserData userData);

        void showError(int code, String message);
    }

}
