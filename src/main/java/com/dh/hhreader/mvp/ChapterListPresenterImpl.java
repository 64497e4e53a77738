/*
 * Loads a book's chapters: the int id is turned into a string for fetchChapters, the JSON array
 * body is parsed into BookChapterBean objects in the background, and the list goes to
 * showChapters. HTTP failures go to showError.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.data.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ChapterListPresenterImpl extends BaseMvpPresenter<ChapterListContract.ChapterListView> implements ChapterListContract.ChapterListPresenter{
    public void loadChapters(int bookId) {
        // String.valueOf turns an id of 42 into "42", the string form fetchChapters also receives
        // from CollBookBean ids.
        addSubscription(ApiClient.fetchChapters(String.valueOf(bookId), new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<ArrayList<BookChapterBean>, Integer>() {
                    @Override
                    public ArrayList<BookChapterBean> doInBackground(Integer type) {
                        // Starts as an empty list, so malformed JSON yields showChapters with an
                        // empty list rather than null.
                        ArrayList<BookChapterBean> list = new ArrayList<>();
                        try {
                            // Unlike fetchChaptersAndAddToShelf, the parsed chapters are not
                            // stamped with a book id here.
                            list = FragmentUtils.parseArray(new JSONArray(data), BookChapterBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return list;
                    }

                    @Override
                    public void onPostExecute(ArrayList<BookChapterBean> bookChapterBeans) {
                        view.showChapters(bookChapterBeans);
                    }
                });
            }
        }));
    }
}
