package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.data.ApiClient;

public class SubmitPresenter extends BaseMvpPresenter<SubmitContract.View> implements SubmitContract.Presenter {

    /**
     * Sends the content and contact as feedback. The response body is ignored, so the view only
     * learns whether the submit succeeded.
     */
    public void submit(String content, String contact) {
        addSubscription(ApiClient.makeFeedback(content, contact, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // The error code is passed on as text.
                view.showError(String.valueOf(errorNo), strMsg);
            }

            @Override
            public void onSuccess(String response) {
                view.onSubmitSuccess();
            }
        }));
    }

}
