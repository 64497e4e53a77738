/*
 * Fetches one page of messages of a given type. Only when type is "message" does it parse the body
 * with Gson, directly in onSuccess without AsyncTaskRunner, and hand the MessageBean to the view.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.MessageBean;
import com.dh.hhreader.data.ApiClient;

import com.google.gson.Gson;

public class MessagePresenter extends BaseMvpPresenter<MessageContract.View> implements MessageContract.Presenter {

    public void loadMessages(final String type, int page, int limit) {
        addSubscription(ApiClient.fetchMessages(type, page, limit, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // The numeric error code is turned into a string for this showError overload.
                view.showError(String.valueOf(errorNo), strMsg);
            }

            @Override
            public void onSuccess(String response) {
                // type is final so this callback can read it. A success for any other type makes
                // no view call.
                if ("message".equals(type)) {
                    Gson gson = new Gson();
                    MessageBean messageBean = gson.fromJson(response, MessageBean.class);
                    view.showMessage(messageBean);
                }
            }
        }));
    }

}
