/*
 * Drives the book detail screen: it loads server detail, adds a book to or removes it from the
 * local shelf, likes comments and prepares a chapter list for caching. CollBookManager lookups and
 * most JSON parsing run in AsyncTaskRunner's doInBackground, and view calls come from
 * onPostExecute or from HttpCallback methods. Adding is a chain: addToShelf checks for an existing
 * row, fetchChaptersAndAddToShelf fills chapters when the bean has none, and saveToShelf writes
 * the book and its chapters. Network subscriptions go to addSubscription; tasks started with
 * AsyncTaskRunner are not registered there.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.BookDetailData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.manager.CollBookManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import rx.Subscription;

public class BookDetailPresenterImpl extends BaseMvpPresenter<BookDetailContract.BookDetailView> implements BookDetailContract.BookDetailPresenter {
    /**
     * A parse failure is caught and printed, so showBookDetail then receives null, while HTTP
     * errors go to showFetchError.
     */
    public void loadBookDetail(String bookId) {
        addSubscription(ApiClient.fetchBookDetail(bookId, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showFetchError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<BookDetailData, Integer>() {
                    @Override
                    public BookDetailData doInBackground(Integer type) {
                        // Starts as null so that a failed fromJson still leaves a value to return.
                        BookDetailData bookDetailData = null;
                        try {
                            Gson gson = new Gson();
                            bookDetailData = gson.fromJson(data, BookDetailData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bookDetailData;
                    }

                    @Override
                    public void onPostExecute(BookDetailData bookDetailData) {
                        view.showBookDetail(bookDetailData);
                    }
                });
            }
        }));

    }

    /**
     * Adds the book to the local shelf unless a row with the same _id already exists, in which
     * case showShelfStatus(false, ...) is called and nothing is written. In this method isBansui
     * is only passed on to the view.
     */
    public void addToShelf(final CollBookBean bean, final boolean isBansui) {
        AsyncTaskRunner.execute(new AsyncCallback<Boolean, Integer>() {
            @Override
            public Boolean doInBackground(Integer type) {
                // The lookup runs in the background; returning true means no stored row exists, so
                // adding may go ahead.
                CollBookBean bookShelfBean = CollBookManager.getInstance().getBook(bean.get_id());
                if (bookShelfBean != null) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onPostExecute(Boolean canAdd) {
                if (!canAdd) {
                    view.showShelfStatus(canAdd, bean, isBansui);
                } else {
                    // Loading is shown on both add paths, before either the chapter fetch or the
                    // direct save begins.
                    view.showLoading();
                    // The DAO session from DbManager is attached to the bean before
                    // getBookChapters is called on it.
                    bean.__setDaoSession(DbManager.getInstance().getDaoSession());
                    // Null or empty chapters send the bean through a chapter fetch first;
                    // otherwise its existing chapters are saved directly.
                    if (bean.getBookChapters() == null || bean.getBookChapters().size() <= 0) {
                        fetchChaptersAndAddToShelf(bean, isBansui);
                    } else {
                        saveToShelf(bean, isBansui);
                    }
                }
            }
        });
    }

    /**
     * Looks up the stored row by id in the background and passes it, or null when getBook finds
     * nothing, to showLocalBook with isBansui unchanged.
     */
    public void loadLocalBook(final String bookId, final boolean isBansui) {
        AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
            @Override
            public CollBookBean doInBackground(Integer type) {
                return CollBookManager.getInstance().getBook(bookId);
            }

            @Override
            public void onPostExecute(CollBookBean bookShelfBean) {
                view.showLocalBook(bookShelfBean, isBansui);
            }
        });
    }

    /**
     * Removes the book. With no local row, only the server copy is deleted. With a row, the server
     * is called first if the row is server-known, otherwise only the local row is removed. Every
     * success ends in showBookRemoved with the caller's bean.
     */
    public void removeFromShelf(final CollBookBean collBook) {
        // The stored row is read first because its presence and its isServerExist flag choose
        // which of the three removal paths runs.
        AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
            @Override
            public CollBookBean doInBackground(Integer type) {
                return CollBookManager.getInstance().getBook(collBook.get_id());
            }

            @Override
            public void onPostExecute(CollBookBean bookShelfBean) {
                // No stored row: only the server call runs, and an HTTP failure reaches showError
                // with nothing changed locally.
                if (bookShelfBean == null) {
                    Subscription subscription = ApiClient.deleteShelfBook(collBook.get_id(), new HttpCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(int httpCode, String errorMessage) {
                            view.showError(httpCode, errorMessage);
                        }

                        @Override
                        public void onSuccess(String data) {
                            view.showBookRemoved(collBook);
                        }
                    });
                    // The server call is started inside onPostExecute, so its subscription is
                    // registered here rather than by wrapping a presenter-level call.
                    addSubscription(subscription);
                } else {
                    // Books known to the server are removed there first, then locally
                    if (bookShelfBean.getIsServerExist() == 1) {
                        Subscription subscription = ApiClient.deleteShelfBook(collBook.get_id(), new HttpCallback<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(int httpCode, String errorMessage) {
                                view.showError(httpCode, errorMessage);
                            }

                            @Override
                            public void onSuccess(String data) {
                                // Local removal waits for server success, so a failed server call
                                // leaves the row in place and the view gets showError instead.
                                AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                                    @Override
                                    public CollBookBean doInBackground(Integer type) {
                                        CollBookManager.getInstance().removeBook(collBook);
                                        // Returns the caller's bean, not the stored row, so the
                                        // view receives the same object it passed in.
                                        return collBook;
                                    }

                                    @Override
                                    public void onPostExecute(CollBookBean bookBean) {
                                        view.showBookRemoved(bookBean);
                                    }
                                });
                            }
                        });
                        addSubscription(subscription);
                    } else {
                        // Rows not known to the server are removed locally with no network call.
                        AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                            @Override
                            public CollBookBean doInBackground(Integer type) {
                                CollBookManager.getInstance().removeBook(collBook);
                                return collBook;
                            }

                            @Override
                            public void onPostExecute(CollBookBean bookBean) {
                                view.showBookRemoved(bookBean);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches the chapter list as a JSON array, stamps each chapter with the book id, sets current
     * chapter and count on the bean, then hands it to saveToShelf. It is public and does not
     * itself check for an existing row the way addToShelf does.
     */
    public void fetchChaptersAndAddToShelf(final CollBookBean collBook, final boolean isBansui) {
        addSubscription(ApiClient.fetchChapters(collBook.get_id(), new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showAddError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Parsing happens directly in onSuccess rather than in an AsyncTaskRunner
                    // task.
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<BookChapterBean> list = FragmentUtils.parseArray(jsonArray, BookChapterBean.class);
                    // With chapters, the first entry becomes the current chapter; for example 120
                    // parsed chapters give a count of 120 and the first chapter's id and name.
                    if (list.size() > 0) {
                        collBook.setCurrentChapterName(list.get(0).getName());
                        collBook.setCurrentChapter(list.get(0).getId());
                        collBook.setChaptersCount(list.size());
                        for (BookChapterBean chapter : list) {
                            // Each chapter gets the book id so the rows written by
                            // saveChaptersSync carry this book's id.
                            chapter.setBookId(collBook.get_id());
                        }
                        collBook.setBookChapterList(list);
                    } else {
                        // An empty list still saves the book, with an empty name, chapter "0" and
                        // count 0, and no chapter list is set on the bean.
                        collBook.setCurrentChapterName("");
                        collBook.setCurrentChapter("0");
                        collBook.setChaptersCount(0);
                    }
                    saveToShelf(collBook, isBansui);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body ends the add with showAddError and code -2; the book is not
                    // saved.
                    view.showAddError(-2, "加入书架失败");
                }
            }
        }));
    }

    /**
     * Writes the book with updateBook and, only when it holds chapters, writes them with
     * saveChaptersSync, both in the background; completion is reported as showShelfStatus(true,
     * ...).
     */
    private void saveToShelf(final CollBookBean collBook, final boolean isBansui) {
        AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
            @Override
            public CollBookBean doInBackground(Integer type) {
                CollBookManager.getInstance().updateBook(collBook);
                // This check covers the empty-list case from fetchChaptersAndAddToShelf, where no
                // chapter list was set.
                if (collBook.getBookChapters() != null && collBook.getBookChapters().size() > 0) {
                    CollBookManager.getInstance().saveChaptersSync(collBook.getBookChapters());
                }
                return collBook;
            }

            @Override
            public void onPostExecute(CollBookBean bookBean) {
                view.showShelfStatus(true, bookBean, isBansui);
            }
        });
    }

    /**
     * The response must be a JSON object with a boolean like field, whose value goes to showLike;
     * a missing field or a malformed body both produce showLikeError with code -2 and the same
     * fixed message.
     */
    public void likeComment(String commentId) {
        addSubscription(ApiClient.likeComment(commentId, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showLikeError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("like")) {
                        boolean isLike = jsonObject.getBoolean("like");
                        view.showLike(isLike);
                    } else {
                        view.showLikeError(-2, "点赞失败F");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showLikeError(-2, "点赞失败F");
                }
            }
        }));
    }

    /**
     * Prepares a book for chapter caching: a stored row with chapters supplies them without a
     * network call, otherwise the chapter list is fetched synchronously with Retrofit's
     * Call.execute. The chapters are copied into the caller's bean, been, and that bean is what
     * the view receives on success.
     */
    public void loadCachedChapters(final CollBookBean been) {
        AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
            // Returns the book with its chapter list, or null when the chapters could not be loaded
            @Override
            public CollBookBean doInBackground(Integer type) {
                CollBookBean book = CollBookManager.getInstance().getBook(been.get_id());
                if (book == null) {
                    // Call.execute blocks the current thread; this code is inside doInBackground.
                    Call<ResponseBody> call = ApiClient.fetchChaptersCall(been.get_id());
                    try {
                        ResponseBody body = call.execute().body();
                        if (body != null) {
                            String result = body.string();
                            JSONObject jsonObject = new JSONObject(result);
                            // This response wraps the chapter array in an object with code and
                            // data fields, unlike fetchChapters, whose body is parsed as a bare
                            // array.
                            int code = jsonObject.getInt("code");
                            // Any code other than 200 leaves book null, so the view gets the
                            // failure state.
                            if (code == 200) {
                                ArrayList<BookChapterBean> list = FragmentUtils.parseArray(jsonObject.getJSONArray("data"), BookChapterBean.class);
                                for (BookChapterBean chapter : list) {
                                    chapter.setBookId(been.get_id());
                                }
                                been.setBookChapterList(list);
                                // The count is set even for an empty list, but the current chapter
                                // fields stay untouched when there are no chapters.
                                been.setChaptersCount(list.size());
                                if (list.size() > 0) {
                                    been.setCurrentChapterName(list.get(0).getName());
                                    been.setCurrentChapter(list.get(0).getId());
                                }
                                // book is set only after a full parse, so any exception above
                                // leaves it null.
                                book = been;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A stored row with chapters is copied into been along with the saved reading
                    // position, so the view sees the stored current chapter rather than the first
                    // one.
                    if (book.getBookChapters() != null && book.getBookChapters().size() > 0) {
                        been.setBookChapterList(book.getBookChapters());
                        been.setChaptersCount(book.getBookChapters().size());
                        been.setCurrentChapter(book.getCurrentChapter());
                        been.setCurrentChapterName(book.getCurrentChapterName());
                        book = been;
                    } else {
                        // Reset to null so that a failed fetch reports failure instead of
                        // returning the stored row without chapters.
                        book = null;
                        Call<ResponseBody> call = ApiClient.fetchChaptersCall(been.get_id());
                        try {
                            ResponseBody body = call.execute().body();
                            if (body != null) {
                                String result = body.string();
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    ArrayList<BookChapterBean> list = FragmentUtils.parseArray(jsonObject.getJSONArray("data"), BookChapterBean.class);
                                    for (BookChapterBean chapter : list) {
                                        chapter.setBookId(been.get_id());
                                    }
                                    been.setChaptersCount(list.size());
                                    if (list.size() > 0) {
                                        been.setCurrentChapterName(list.get(0).getName());
                                        been.setCurrentChapter(list.get(0).getId());
                                    }
                                    // Same steps as the no-row branch, except been takes its
                                    // chapter list after the count and current chapter are set.
                                    been.setBookChapterList(list);
                                    book = been;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return book;
            }

            @Override
            public void onPostExecute(CollBookBean collBook) {
                // null selects the failure state with a fixed failure message; otherwise a fixed
                // in-progress message is sent with the prepared bean.
                if (collBook == null) {
                    view.showCacheState(false, "数据加载失败，请重试", collBook);
                } else {
                    view.showCacheState(true, "正在缓存中...", collBook);
                }
            }
        });
    }
}
