/*
 * Fetches top books for a gender and type with a caller-chosen count, parses the body into
 * MoreBookData with Gson in the background and passes it to showMoreBooks; HTTP errors go to
 * showError.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.MoreBookData;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

public class MoreBookPresenterImpl extends BaseMvpPresenter<MoreBookContract.MoreBookView> implements MoreBookContract.MoreBookPresenter {

    public void loadMoreBooks(String gender, String type, int showNum) {
        // Same endpoint as BangdanPresenterImpl, which passes -1 where this passes showNum and
        // parses into BangdanBean instead.
        addSubscription(ApiClient.fetchTopBooks(gender, type, showNum, new HttpCallback<String>() {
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
                        // A new Gson instance is built per response; fromJson is not wrapped in a
                        // try block here.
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
