/*
 * Runs three phone-based account requests through ApiClient: registering, sending an SMS and
 * resetting a password. Each request is paired with its own success and error view callbacks. None
 * of them reads the response body, and each keeps its Subscription through addSubscription.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.data.ApiClient;

import rx.Subscription;

public class RegisterPresenter extends BaseMvpPresenter<RegisterContract.View> implements RegisterContract.Presenter {
    /**
     * Sends the phone, password and SMS code through ApiClient.register. The response body is
     * not read.
     */
    public void register(String phone, String password, String smsCode) {
        Subscription subscribe = ApiClient.register(phone, password, smsCode, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                // The error code and message from the HTTP callback go to the view unchanged.
                view.showRegisterError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                view.onRegistered();
            }
        });

        // Held with the base presenter, like every request here.
        addSubscription(subscribe);
    }

    /**
     * Requests an SMS for the phone, and notRegister is passed through. Success only calls
     * onSmsSent.
     */
    public void sendSms(String phone, boolean notRegister) {
        // notRegister is forwarded unchanged; what it selects is left to ApiClient.sendSms.
        Subscription subscribe = ApiClient.sendSms(phone, notRegister, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showSmsError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                view.onSmsSent();
            }
        });

        addSubscription(subscribe);
    }

    /**
     * Resets the password with the phone and SMS code. The response body is ignored on success.
     */
    public void resetPassword(String phone, String password, String smsCode) {
        // Takes the same three inputs as register but reports through the reset-password
        // callbacks, so the view can tell the two flows apart.
        Subscription subscribe = ApiClient.resetPassword(phone, password, smsCode, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showResetPasswordError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                view.onPasswordReset();
            }
        });

        addSubscription(subscribe);
    }
}
