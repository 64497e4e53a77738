/*
 * Sends book list create, update and cover-update requests through ApiClient and turns each result
 * into a single view call. Only whether a request succeeded matters, because no response body is
 * parsed. Every request's Subscription is handed to addSubscription once the call has been made.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.data.ApiClient;

import java.util.List;

import rx.Subscription;

public class CreateShudanPresenter extends BaseMvpPresenter<CreateShudanContract.View> implements CreateShudanContract.Presenter{
    /**
     * The response body is ignored; success only triggers showListCreated.
     */
    public void createBookList(final String cover, String title, String description, List<BookShelfData.ListBean> books) {
        // Cover, title, description and the chosen shelf rows all go to makeBooklist in one
        // request.
        Subscription sub = ApiClient.makeBooklist(cover, title, description, books, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.showListCreated();
            }

            @Override
            public void onError(int code, String msg) {
                view.showCreateError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
        // Held with the base presenter, as in the other two methods.
        addSubscription(sub);
    }

    /**
     * listId is final so the success callback can hand it back to the view.
     */
    public void updateBookList(final long listId, String title, String description, List<BookShelfData.ListBean> books) {
        // title, description and books are all sent in one update call together with listId.
        Subscription sub = ApiClient.updateBooklist(listId, title, description, books, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The id comes from the enclosing call, not from the response, so the view learns
                // which list changed even though the body is ignored.
                view.showListUpdated(listId);
            }

            @Override
            public void onError(int code, String msg) {
                view.showUpdateError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
        addSubscription(sub);
    }

    /**
     * Only listId and cover reach the server. title and desc are kept only to be passed back to
     * the view on either outcome.
     */
    public void updateCover(long listId, String cover, final String title, final String desc) {
        Subscription sub = ApiClient.updateBooklistCover(listId, cover, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Both outcomes pass the same title and desc back, so the view has them whether or
                // not the cover was saved.
                view.showCoverUpdated(title,desc);
            }

            @Override
            public void onError(int code, String msg) {
                view.showCoverError(code,msg,title,desc);
            }

            @Override
            public void onStart() {

            }
        });
        addSubscription(sub);
    }
}
