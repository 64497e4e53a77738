/*
 * Handles one book list: loading its detail, liking it and deleting it, each as a network call
 * whose result goes to the matching view method. Unlike the other presenters, the detail body is
 * parsed with Gson directly in onSuccess rather than in an AsyncTaskRunner task.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ShudanPresenterImpl extends BaseMvpPresenter<ShudanActionContract.View> implements ShudanActionContract.Presenter {
    public void loadShudan(long shudanId) {
        addSubscription(ApiClient.fetchBooklistDetail(shudanId, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showShudanDetailError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                view.showShudanDetail(gson.fromJson(data, ShudanBean.ListBean.class));
            }
        }));
    }

    public void likeShudan(String listId, String title, String desc, String cover, String userName, String bookCount) {
        // All six fields are sent with the like request; the response's boolean like field goes to
        // showCollected.
        addSubscription(ApiClient.makeLikedBooklist(listId, title, desc, cover, userName, bookCount, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showCollectError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getBoolean throws JSONException when like is absent or not boolean; that
                    // case and a malformed body only print the stack trace, so the view gets no
                    // callback.
                    boolean isLike = jsonObject.getBoolean("like");
                    view.showCollected(isLike);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * listId is final so the callback can pass the id the caller asked to delete to
     * showShudanDeleted.
     */
    public void removeShudan(final String listId) {
        addSubscription(ApiClient.deleteBooklist(listId, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showDeleteError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                view.showShudanDeleted(listId);
            }
        }));
    }

}
