package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.MyCommentBean;
import com.dh.hhreader.data.ApiClient;

import com.google.gson.Gson;

public class MyCommentPresenter extends BaseMvpPresenter<MyCommentContract.View> implements MyCommentContract.Presenter {

    /**
     * page and count go straight into the request, and the response is parsed on the callback
     * thread.
     */
    public void loadComments(int page, int count) {
        addSubscription(ApiClient.fetchUserComments(page, count, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                view.showError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MyCommentBean myCommentBean = gson.fromJson(response, MyCommentBean.class);
                view.showComments(myCommentBean);
            }
        }));
    }

    /**
     * commentId is final so the success callback can report which comment was removed. The
     * response body is ignored.
     */
    public void deleteComment(final long commentId) {
        addSubscription(ApiClient.deleteComment(commentId, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                view.showError(String.valueOf(errorNo), strMsg);
            }

            @Override
            public void onSuccess(String response) {
                view.onCommentDeleted(commentId);
            }
        }));
    }

}
