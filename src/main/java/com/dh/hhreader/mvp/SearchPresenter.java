/*
 * Backs a search screen. Hot search terms are served from a local table and fetched from the
 * network only when that table is empty. Search history is stored, listed, deleted and cleared
 * through the database, and book searches are sent to the server. Database work and response
 * parsing run in background tasks, and their results reach the view in onPostExecute.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.commonutilslib.task.VoidTask;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.HotSearchBean;
import com.dh.hhreader.bean.SearchHistoryBean;
import com.dh.hhreader.dao.gen.SearchHistoryBeanDao;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscription;

public class SearchPresenter extends BaseMvpPresenter<SearchContract.View> implements SearchContract.Presenter {

    public void loadHotSearch() {
        AsyncTaskRunner.execute(new AsyncCallback<List<HotSearchBean>, Integer>() {
            @Override
            public List<HotSearchBean> doInBackground(Integer parameter) {
                // Returns null, not an empty list, when the table has no rows. onPostExecute
                // treats null as the signal to fetch from the network.
                List<HotSearchBean> contents = null;

                // Counts the rows first and lists them only when there are some, so an empty table
                // costs no list query.
                if (DbManager.getInstance()
                        .getDaoSession()
                        .getHotSearchBeanDao()
                        .queryBuilder().count() > 0) {
                    contents = DbManager.getInstance()
                            .getDaoSession()
                            .getHotSearchBeanDao()
                            .queryBuilder().list();
                    // Shuffling before taking at most ten gives a random pick on each call. With
                    // 25 stored terms, 10 random ones are shown; with 4, all 4 are shown in random
                    // order.
                    Collections.shuffle(contents);
                    contents = contents.subList(0, Math.min(10, contents.size()));
                }

                return contents;
            }

            @Override
            public void onPostExecute(List<HotSearchBean> parameter) {
                if (parameter != null) {
                    view.showHotSearch(parameter);
                } else {
                    // nothing cached yet, fetch the hot searches and store them
                    Subscription subscription = ApiClient.fetchHotSearch(new HttpCallback<String>() {

                        @Override
                        public void onStart() {
                        }

                        // A failed fetch is ignored, so the view gets neither hot searches nor an
                        // error.
                        @Override
                        public void onError(int resultCode, String message) {
                        }

                        @Override
                        public void onSuccess(final String json) {
                            AsyncTaskRunner.execute(new AsyncCallback<List<HotSearchBean>, Integer>() {
                                @Override
                                public List<HotSearchBean> doInBackground(Integer parameter) {
                                    List<HotSearchBean> contents;
                                    try {
                                        contents = FragmentUtils.parseArray(new JSONArray(json), HotSearchBean.class);
                                        // Every fetched term is stored, but only the first ten in
                                        // server order are shown, unshuffled. A parse failure
                                        // stores nothing and shows an empty list.
                                        DbManager.getInstance().getDaoSession().getHotSearchBeanDao().insertOrReplaceInTx(contents);
                                        contents = contents.subList(0, Math.min(10, contents.size()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        contents = new ArrayList<>();
                                    }
                                    return contents;
                                }

                                @Override
                                public void onPostExecute(List<HotSearchBean> parameter) {
                                    view.showHotSearch(parameter);
                                }
                            });
                        }
                    });
                    addSubscription(subscription);
                }

            }
        });

    }

    public void loadSearchHistory() {
        Subscription subscription = AsyncTaskRunner.execute(new AsyncCallback<List<SearchHistoryBean>, Integer>() {

            @Override
            public List<SearchHistoryBean> doInBackground(Integer parameter) {
                // Sorts newest first by time and caps the list at 30. With 45 stored, the 30 most
                // recent are shown and the rest stay in the database.
                List<SearchHistoryBean> results = DbManager.getInstance()
                        .getDaoSession()
                        .getSearchHistoryBeanDao()
                        .queryBuilder()
                        .orderDesc(SearchHistoryBeanDao.Properties.time).list();
                if (results.size() > 30) {
                    results = results.subList(0, 30);
                }
                return results;
            }

            @Override
            public void onPostExecute(List<SearchHistoryBean> parameter) {
                view.showSearchHistory(parameter);
            }
        });

        addSubscription(subscription);
    }

    public void deleteHistory(long id) {
        Subscription subscription = AsyncTaskRunner.execute(new AsyncCallback<Long, Integer>() {
            @Override
            public Long doInBackground(Integer parameter) {
                // The id is returned so the view can remove that one entry.
                DbManager.getInstance().getDaoSession().getSearchHistoryBeanDao().deleteByKey(id);
                return id;
            }

            @Override
            public void onPostExecute(Long parameter) {
                view.showHistoryDeleted(parameter);
            }
        });

        addSubscription(subscription);
    }

    public void clearHistory() {
        Subscription subscription = AsyncTaskRunner.execute(new AsyncCallback<Long, Integer>() {
            @Override
            public Long doInBackground(Integer parameter) {
                DbManager.getInstance().getDaoSession().getSearchHistoryBeanDao().deleteAll();
                // Nothing is returned; onPostExecute sends -1 to mark that every entry was removed
                // rather than one id.
                return null;
            }

            @Override
            public void onPostExecute(Long parameter) {
                view.showHistoryDeleted(-1);
            }
        });

        addSubscription(subscription);
    }

    public void saveHistory(final String name) {
        addSubscription(AsyncTaskRunner.executeVoid(new VoidTask() {
            @Override
            public void run() {
                // Inserts a new row stamped with the current time on each call, and that time is
                // what loadSearchHistory orders by. No lookup for an existing entry with the same
                // name is made here.
                SearchHistoryBeanDao dao = DbManager.getInstance().getDaoSession().getSearchHistoryBeanDao();
                SearchHistoryBean searchBean = new SearchHistoryBean();
                searchBean.setName(name);
                searchBean.setTime(System.currentTimeMillis());
                dao.insert(searchBean);
            }
        }));
    }

    /**
     * page is passed through as the page number.
     */
    public void searchBooks(String name, int page) {
        Subscription subscription = ApiClient.searchBooks(name, page, new HttpCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int resultCode, String message) {
                view.showSearchError(resultCode, message);
            }

            @Override
            public void onSuccess(final String json) {
                // Parsing runs in a background task, and the parsed beans then go to
                // showSearchResults.
                AsyncTaskRunner.execute(new AsyncCallback<List<BookCommonBean>, Integer>() {

                    @Override
                    public List<BookCommonBean> doInBackground(Integer parameter) {
                        List<BookCommonBean> contents = null;
                        try {
                            // A response that is not a JSON array gives an empty list, so the view
                            // shows no results instead of getting showSearchError.
                            JSONArray array = new JSONArray(json);
                            contents = FragmentUtils.parseArray(array, BookCommonBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            contents = new ArrayList<>();
                        }
                        return contents;
                    }

                    @Override
                    public void onPostExecute(List<BookCommonBean> parameter) {
                        view.showSearchResults(parameter);
                    }
                });

            }
        });

        addSubscription(subscription);
    }


}
