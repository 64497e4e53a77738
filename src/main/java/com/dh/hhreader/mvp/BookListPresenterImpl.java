/*
 * Fetches collected book lists for a subtype and count, parses the JSON array body into
 * BookListBean objects in the background and passes the list to showBookList; HTTP errors go to
 * showError.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookListBean;
import com.dh.hhreader.data.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BookListPresenterImpl extends BaseMvpPresenter<BookListContract.BookListView> implements BookListContract.BookListPresenter {

    /**
     * showNum is forwarded unchanged to fetchBooklistCollects; no range is checked here.
     */
    public void loadBookList(String subType, int showNum) {
        addSubscription(ApiClient.fetchBooklistCollects(subType, showNum, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<List<BookListBean>, Integer>() {
                    @Override
                    public List<BookListBean> doInBackground(Integer type) {
                        // Starts as null, so a malformed body is printed and showBookList receives
                        // null rather than an empty list, unlike ChapterListPresenterImpl.
                        ArrayList<BookListBean> list = null;
                        try {
                            list = FragmentUtils.parseArray(new JSONArray(data), BookListBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return list;
                    }

                    @Override
                    public void onPostExecute(List<BookListBean> list) {
                        view.showBookList(list);
                    }
                });
            }
        }));
    }
}
