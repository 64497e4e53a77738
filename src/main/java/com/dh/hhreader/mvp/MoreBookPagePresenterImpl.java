/*
 * Loads pages of books from two endpoints, top books by type and subtype or category books by
 * minor id, with one pattern: Gson parses the body into MoreBookData in the background and
 * showMoreBooks receives it. HTTP failures in either call go to showError, so the callback alone
 * does not say which request failed.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.MoreBookData;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

public class MoreBookPagePresenterImpl extends BaseMvpPresenter<MoreBookPageContract.MoreBookPageView> implements MoreBookPageContract.MoreBookPagePresenter {
    public void loadMoreBooks(String type, String subType, int showNum) {
        // type and subType fill the slots MoreBookPresenterImpl fills with gender and type;
        // showNum is forwarded unchanged.
        addSubscription(ApiClient.fetchTopBooks(type, subType, showNum, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<MoreBookData, Integer>() {
                    @Override
                    public MoreBookData doInBackground(Integer type) {
                        Gson gson = new Gson();
                        MoreBookData moreBookData = gson.fromJson(data, MoreBookData.class);
                        return moreBookData;
                    }

                    @Override
                    public void onPostExecute(MoreBookData moreBookData) {
                        view.showMoreBooks(moreBookData);
                    }
                });
            }
        }));
    }

    public void loadMoreBooksPage(String type, int minorId, int showNum) {
        // minorId and showNum go to fetchCategoryBooks as ints; results share showMoreBooks with
        // loadMoreBooks, so the view handles both the same way.
        addSubscription(ApiClient.fetchCategoryBooks(type, minorId, showNum, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<MoreBookData, Integer>() {
                    @Override
                    public MoreBookData doInBackground(Integer type) {
                        Gson gson = new Gson();
                        MoreBookData moreBookData = gson.fromJson(data, MoreBookData.class);
                        return moreBookData;
                    }

                    @Override
                    public void onPostExecute(MoreBookData moreBookData) {
                        view.showMoreBooks(moreBookData);
                    }
                });
            }
        }));

    }
}
