/*
 * Fetches a book's comments and deletes single comments through ApiClient, registering each
 * request with addSubscription. Comment JSON is parsed with Gson in a background task before
 * showComments runs. Delete results are not parsed at all.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.CommentListData;
import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

import rx.Subscription;

public class CommentPresenter extends BaseMvpPresenter<CommentContract.View> implements CommentContract.Presenter{
    public void loadComments(int bookId) {
        // Load failures go to showError, kept apart from showDeleteError so the view can tell a
        // failed list load from a failed delete.
        Subscription sub = ApiClient.fetchBookComments(bookId, new HttpCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                AsyncTaskRunner.execute(new AsyncCallback<CommentListData, Integer>() {
                    @Override
                    public CommentListData doInBackground(Integer aInteger) {
                        // Gson maps the whole response onto CommentListData, and no field is
                        // checked before it reaches the view.
                        CommentListData comments = new Gson().fromJson(s, CommentListData.class);

                        return comments;
                    }

                    @Override
                    public void onPostExecute(CommentListData comments) {
                        view.showComments(comments);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                view.showError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
        addSubscription(sub);
    }

    public void deleteComment(final ReviewBean review) {
        // review must be non-null because its id is read immediately. The response body is
        // ignored, so any success response counts as a deletion.
        Subscription sub = ApiClient.deleteComment(review.getId(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.showCommentDeleted(review);
            }

            @Override
            public void onError(int code, String msg) {
                view.showDeleteError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
        addSubscription(sub);
    }
}
