package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.data.ApiClient;

import rx.Subscription;

public class BookActionPresenter extends BaseMvpPresenter<BookActionContract.View> implements BookActionContract.Presenter {
    /**
     * Sends region, contact name and description through ApiClient.register. The response body is
     * not read.
     */
    public void submit(String region, String contactName, String description) {
        Subscription subscribe = ApiClient.register(region, contactName, description, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showSubmitError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                view.onSubmitted();
            }
        });

        addSubscription(subscribe);
    }

    /**
     * Requests an SMS for the phone, and isRegister is passed through. Success only calls
     * onUpdated.
     */
    public void update(String phone, boolean isRegister) {
        Subscription subscribe = ApiClient.sendSms(phone, isRegister, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showUpdateError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                view.onUpdated();
            }
        });

        addSubscription(subscribe);
    }

    /**
     * Resets the password with the phone and SMS code. The response body is ignored on success.
     */
    public void remove(String phone, String smsCode, String password) {
        Subscription subscribe = ApiClient.resetPassword(phone, smsCode, password, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showRemoveError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                view.onRemoved();
            }
        });

        addSubscription(subscribe);
    }
}
