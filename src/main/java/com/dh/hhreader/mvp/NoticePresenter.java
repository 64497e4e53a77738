/*
 * Fetches one page of messages of a given type and passes notices to the view.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.NoticeBean;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

import rx.Subscription;

public class NoticePresenter extends BaseMvpPresenter<NoticeContract.View> implements NoticeContract.Presenter {
    public void loadNotices(final String type, int page, int limit) {
        Subscription subscribe = ApiClient.fetchMessages(type, page, limit, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                // The numeric code is turned into a string for the base view's showError.
                view.showError(String.valueOf(resultCode), message);
            }

            @Override
            public void onSuccess(String json) {
                // Only the type notify is parsed into a NoticeBean and shown. A successful
                // response of any other type produces no view callback.
                if ("notify".equals(type)) {
                    view.showNotice(new Gson().fromJson(json, NoticeBean.class));
                }
            }
        });

        addSubscription(subscribe);
    }
}
