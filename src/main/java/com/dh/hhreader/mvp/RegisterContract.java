/*
 * Declares the results a register screen gets for three actions: creating an account, sending an
 * SMS code and resetting a password.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface RegisterContract {
    /**
     * Each action has its own success callback and its own error callback.
     */
    interface View extends BaseMvpContract.View {

        void onRegistered();

        void onSmsSent();

        void onPasswordReset();

        void showRegisterError(int resultCode, String message);

        void showSmsError(int resultCode, String message);

        void showResetPasswordError(int resultCode, String message);

    }

    interface Presenter extends BaseMvpContract.Presenter {
    }
}
