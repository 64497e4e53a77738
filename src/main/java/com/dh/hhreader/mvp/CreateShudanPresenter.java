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
    public void createBookList(final String title, String description, String cover, List<BookShelfData.ListBean> books) {
        Subscription sub = ApiClient.makeBooklist(title, description, cover, books, new HttpCallback<String>() {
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
        addSubscription(sub);
    }

    /**
     * listId is final so the success callback can hand it back to the view.
     */
    public void addBooksToList(final long listId, String title, String description, List<BookShelfData.ListBean> books) {
        // title, description and books are all sent in one update call together with listId.
        Subscription sub = ApiClient.updateBooklist(listId, title, description, books, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.showBooksAdded(listId);
            }

            @Override
            public void onError(int code, String msg) {
                view.showAddError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
        addSubscription(sub);
    }

    /**
     * Only listId and removeCover reach the server. bookId and bookName are kept only to be passed
     * back to the view on either outcome.
     */
    public void removeBookFromList(long listId, String removeCover, final String bookId, final String bookName) {
        Subscription sub = ApiClient.updateBooklistCover(listId, removeCover, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.showBookRemoved(bookId,bookName);
            }

            @Override
            public void onError(int code, String msg) {
                view.showRemoveError(code,msg,bookId,bookName);
            }

            @Override
            public void onStart() {

            }
        });
        addSubscription(sub);
    }
}
