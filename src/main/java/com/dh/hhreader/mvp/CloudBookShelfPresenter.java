/*
 * Drives the cloud bookshelf view through three actions. It fetches the user's shelf and parses it
 * into BookShelfData. It deletes shelf rows on the server and then removes the matching local
 * books. It looks up the stored copy of a book so the view can compare the two. Network calls go
 * through ApiClient with an HttpCallback, and store access runs as AsyncTaskRunner background work
 * before the view is called. Each outcome maps to its own view method, so the view must handle
 * both the success call and the error call of every action.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.BeanUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.manager.CollBookManager;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;

public class CloudBookShelfPresenter extends BaseMvpPresenter<CloudBookShelfContract.View> implements CloudBookShelfContract.Presenter{
    /**
     * An empty response body makes Gson return null, and that null is passed to the view
     * unchanged.
     */
    public void fetchBookShelf() {
        ApiClient.fetchUserShelf(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A new Gson is made for each response; JSON fields that BookShelfData does not
                // declare are skipped.
                BookShelfData bookShelf = new Gson().fromJson(s,BookShelfData.class);
                view.showBookShelf(bookShelf);
            }

            @Override
            public void onError(int code, String msg) {
                view.showError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Local records are removed only after the server call succeeds. On error the local store is
     * left untouched.
     */
    public void deleteBooks(final List<BookShelfData.ListBean> books) {
        Subscription sub = ApiClient.deleteShelfSeries(books, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Removal runs as background work and the view is called from onPostExecute, so
                // showBooksDeleted always comes after every local removal has returned.
                AsyncTaskRunner.execute(new AsyncCallback<Object, Integer>() {
                    @Override
                    public Object doInBackground(Integer i) {
                        for(BookShelfData.ListBean shelfBean :books){
                            CollBookBean bean = new CollBookBean();
                            BeanUtils.copyProperties(shelfBean,bean);
                            // The row's id goes into _id because the two beans name the key
                            // differently.
                            bean.set_id(shelfBean.getId());
                            // One removal per listed row; with an empty list nothing is removed,
                            // and the view still receives that empty list.
                            CollBookManager.getInstance().removeBook(bean);
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object o) {
                        // The view receives the original list, not anything from the response
                        // body.
                        view.showBooksDeleted(books);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                view.showDeleteError(code,msg);
            }

            @Override
            public void onStart() {

            }
        });
        // The delete request's Subscription is held by the base presenter through addSubscription.
        addSubscription(sub);
    }

    /**
     * Looks up the stored book by the incoming bean's _id in the background, then hands both books
     * to the view.
     */
    public void compareWithLocal(final CollBookBean bean) {
        AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
            @Override
            public CollBookBean doInBackground(Integer i) {
                // Beyond its _id the incoming bean is not read or changed here; it reaches the
                // view exactly as given.
                return CollBookManager.getInstance().getBook(bean.get_id());
            }

            @Override
            public void onPostExecute(CollBookBean localBook) {
                view.showBookConflict(localBook,bean);
            }
        });
    }
}
