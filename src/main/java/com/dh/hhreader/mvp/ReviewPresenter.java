/*
 * Posts a comment or reply on a book and shows the created review. Request failures are reported
 * through the view's showError.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.bean.ReviewBeanTemp;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.converter.ReviewConverter;
import com.google.gson.Gson;

import rx.Subscription;

public class ReviewPresenter extends BaseMvpPresenter<ReviewContract.View> implements ReviewContract.Presenter {

    public void makeComment(int bookId, String content, int replyTo) {
        Subscription subscribe = ApiClient.makeComment(bookId, content, replyTo, new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int resultCode, String message) {
                view.showError(resultCode, message);
            }

            @Override
            public void onSuccess(String json) {
                // The response is first read into ReviewBeanTemp and then mapped by
                // ReviewConverter into the ReviewBean the view displays, so the view never handles
                // the raw response shape.
                ReviewBeanTemp reviewBeanTemp = new Gson().fromJson(json, ReviewBeanTemp.class);
                ReviewBean reviewBean = ReviewConverter.toReviewBean(reviewBeanTemp);
                view.showReview(reviewBean);
            }

        });

        addSubscription(subscribe);
    }

}
