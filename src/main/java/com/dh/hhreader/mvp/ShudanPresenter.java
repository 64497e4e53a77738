/*
 * Loads a user's shudans page by page, and loads their collected shudans. Each successful response
 * is parsed with Gson straight into a bean and handed to the matching ShudanContract.View
 * callback. Request errors go to the paired error callback.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.bean.ShudanCollectBean;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

import rx.Subscription;

public class ShudanPresenter extends BaseMvpPresenter<ShudanContract.View> implements ShudanContract.Presenter {
    /**
     * page and limit are passed straight to the request for paging and are not checked here.
     */
    public void loadShudans(int page, int limit) {
        Subscription subscribe = ApiClient.fetchUserBooklists(page, limit, new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showShudanError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                // The whole response body maps onto ShudanBean with no status check. Malformed
                // JSON makes Gson throw rather than reach showShudanError, and missing fields stay
                // unset.
                ShudanBean bean = new Gson().fromJson(json, ShudanBean.class);
                view.showShudan(bean);
            }
        });

        addSubscription(subscribe);
    }

    public void loadShudanCollects() {
        // This request takes no paging arguments, unlike loadShudans.
        Subscription subscribe = ApiClient.fetchUserLikedBooklists(new HttpCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showShudanCollectError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                ShudanCollectBean bean = new Gson().fromJson(json, ShudanCollectBean.class);
                view.showShudanCollect(bean);
            }
        });

        addSubscription(subscribe);
    }
}
