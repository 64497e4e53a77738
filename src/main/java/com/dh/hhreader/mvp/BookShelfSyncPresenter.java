/*
 * Keeps the bookshelf screen in step between the local book database and the user's server shelf.
 * loadBookShelf reads the local books with their chapter lists on a background task and shows
 * them. For a logged-in user it can chain into syncDeletedBooks, which first replays deletions
 * queued while offline and then calls mergeServerBookShelf. That method fetches the server shelf
 * and reconciles both sides into one sorted list: it pushes or drops local-only books, caches or
 * deletes server-only books by comparing timestamps, and copies the newer reading position between
 * matched pairs through syncReadProgress. toggleTop, removeBook and clearBookCache handle
 * single-book actions, and the blocking execute() requests all run inside doInBackground bodies.
 */
package com.dh.hhreader.mvp;

import android.text.TextUtils;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.BeanUtils;
import com.dh.commonutilslib.DateUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.NetworkUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.MyApplication;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.BookDetailData;
import com.dh.hhreader.bean.BookRecordBean;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.DeleteBookBean;
import com.dh.hhreader.dao.gen.DeleteBookBeanDao;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.converter.BookShelfConverter;
import com.dh.hhreader.converter.CollBookConverter;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter for the bookshelf view; it declares no fields of its own and works through the
 * inherited view and addSubscription plus the CollBookManager, ApiClient and UserSession
 * singletons, so all shelf state lives in the local database and on the server.
 */
public class BookShelfSyncPresenter extends BaseMvpPresenter<CollBookContract.CollBookView> implements CollBookContract.CollBookPresenter {

    /**
     * Reads, sorts and shows the local shelf; syncServer is only passed on to the merge step, and
     * the server sync starts only when showLoading is true and a user is logged in.
     */
    @Override
    public void loadBookShelf(final boolean showLoading, final boolean syncServer) {
        addSubscription(AsyncTaskRunner.execute(new AsyncCallback<List<CollBookBean>, Integer>() {
            @Override
            public List<CollBookBean> doInBackground(Integer p) {
                // Runs off the main thread because both the book list and each book's chapters
                // come from the local database.
                List<CollBookBean> collBooks = CollBookManager.getInstance().getAllBooks();
                // 处理排序
                BookUtils.sortCollBooks(collBooks);
                // 获取目录
                for (CollBookBean book : collBooks) {
                    List<BookChapterBean> bookChapters;
                    // size() is called on the result directly, so getChapters must return a list,
                    // possibly empty, for every stored book.
                    bookChapters = CollBookManager.getInstance().getChapters(book.get_id());
                    book.setBookChapterList(bookChapters);
                    book.setChaptersCount(bookChapters.size());
                }
                return collBooks;
            }

            @Override
            public void onPostExecute(List<CollBookBean> books) {
                // The local list is shown before any network work, so the shelf appears even if
                // the sync below fails or is skipped.
                view.showShelfBooks(books, showLoading);
                if (showLoading && UserSession.getInstance().isLoggedIn()) {
                    view.showLoading();
                    // The chained sync is started with showLoading false, so its error and result
                    // callbacks receive false even though this call was made with true.
                    syncDeletedBooks(false, syncServer);
                }
            }
        }));
    }

    /**
     * Replays deletions recorded while offline by removeBook, one blocking request per row, before
     * merging, so the server shelf fetched next no longer lists books already removed on this
     * device. With no network it reports code -1 and neither the replay nor the merge runs.
     */
    @Override
    public void syncDeletedBooks(final boolean showLoading, final boolean syncServer) {
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
            view.showRefreshError(-1, "网络连接失败，请检查网络设置", showLoading);
        } else {
            addSubscription(AsyncTaskRunner.execute(new AsyncCallback<Object, Integer>() {
                @Override
                public Object doInBackground(Integer integer) {
                    DeleteBookBeanDao deleteBookBeanDao = DbManager.getInstance().getDaoSession().getDeleteBookBeanDao();
                    // Every queued deletion row is read, with no filter by user.
                    List<DeleteBookBean> deleteBookBeans = deleteBookBeanDao.queryBuilder().list();
                    if (deleteBookBeans != null && deleteBookBeans.size() > 0) {
                        for (int i = 0; i < deleteBookBeans.size(); i++) {
                            DeleteBookBean bookBean = deleteBookBeans.get(i);
                            Map<String, Object> bookParams = new HashMap<>();
                            bookParams.put("id", bookBean.getBookId());
                            // Requests are sent one after another on the background thread, in the
                            // order the rows were returned.
                            Call<ResponseBody> responseCall = ApiClient.deleteShelfBookCall(bookParams);
                            try {
                                Response<ResponseBody> bookloaded = responseCall.execute();
                                ResponseBody body = bookloaded.body();
                                if (body != null) {
                                    String response = body.string();
                                    JSONObject js = new JSONObject(response);
                                    int code = js.getInt("code");
                                    // A row is removed from the queue only on code 200; a null
                                    // body, another code or any exception leaves it queued for the
                                    // next sync.
                                    if (code == 200) {
                                        deleteBookBeanDao.delete(bookBean);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    // The merge runs whether or not any queued deletion succeeded.
                    mergeServerBookShelf(showLoading, syncServer);
                }
            }));
        }
    }

    /**
     * Fetches the user's server shelf, then on a background task turns every local book into a
     * ListBean, refreshing book details first when its status looks unfinished. Local-only entries
     * are then pushed or dropped, server-only entries are cached or deleted, and entries present
     * on both sides get their reading progress reconciled. The merged, sorted list goes to
     * showSyncedBooks.
     */
    private void mergeServerBookShelf(final boolean showLoading, final boolean syncServer) {
        addSubscription(ApiClient.fetchUserShelf(new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                // A failed fetch goes straight to the view; the local list shown earlier stays on
                // screen.
                view.showRefreshError(code, msg, showLoading);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<List<CollBookBean>, Integer>() {
                    @Override
                    public List<CollBookBean> doInBackground(Integer p) {
                        // getList() must not be null, because addAll at the line below
                        // serverBooksBack would throw on it.
                        BookShelfData bookShelfData = new Gson().fromJson(data, BookShelfData.class);
                        List<CollBookBean> resultList = new ArrayList<>();
                        List<BookShelfData.ListBean> serverBooks = bookShelfData.getList();

                        List<CollBookBean> localBooks = CollBookManager.getInstance().getAllBooks();

                        List<BookShelfData.ListBean> localBooksToServer = new ArrayList<>();
                        // serverBooksBack keeps the full server list, since serverBooks is trimmed
                        // by removeAll further down and restored from this copy before the
                        // matching passes.
                        List<BookShelfData.ListBean> serverBooksBack = new ArrayList<>();
                        serverBooksBack.addAll(serverBooks);
                        for (CollBookBean localBook : localBooks) {
                            BookDetailData bookDetailData= null;
                            // Details are fetched when status equals the chapter name, status
                            // contains 连载, or either field is empty. Example: status "连载中" with
                            // any name fetches; status "完结" with name "第10章" skips the request.
                            if((!TextUtils.isEmpty(localBook.getCName()) 
                                    && !TextUtils.isEmpty(localBook.getBookStatus()) 
                                    && localBook.getCName().equals(localBook.getBookStatus()))
                                    || (!TextUtils.isEmpty(localBook.getBookStatus()) 
                                    && localBook.getBookStatus().contains("连载")) 
                                    || TextUtils.isEmpty(localBook.getBookStatus())
                                    || TextUtils.isEmpty(localBook.getCName())){
                                // Blocking detail request; any failure leaves bookDetailData null
                                // and the book keeps its stored fields.
                                Call<ResponseBody> call = ApiClient.fetchDetailCall(localBook.get_id());
                                try {
                                    Response<ResponseBody> bookloaded = call.execute();
                                    ResponseBody body = bookloaded.body();
                                    if(body !=null){
                                        String detail = body.string();
                                        JSONObject jsonObject = new JSONObject(detail);
                                        int code = jsonObject.getInt("code");
                                        if(code== 200){
                                            JSONObject body1 = jsonObject.getJSONObject("data");
                                            Gson gson = new Gson();
                                            bookDetailData = gson.fromJson(body1.toString(), BookDetailData.class);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            
                            // 复制对象
                            BookShelfData.ListBean listBean = new BookShelfData.ListBean();
                            // copyProperties fills matching properties, and the ListBean id is
                            // then set from the local _id explicitly.
                            BeanUtils.copyProperties(localBook, listBean);
                            listBean.setId(localBook.get_id());
                            List<BookChapterBean> bookChapters = localBook.getBookChapters();
                            listBean.setBookChapterList(bookChapters);
                            // getBookChapters() is dereferenced here, so each local book must
                            // carry a chapter list, possibly empty, at this point.
                            listBean.setChaptersCount(localBook.getBookChapters().size());
                            BookShelfData.ListBean.UserBean userBean = new BookShelfData.ListBean.UserBean();
                            // The local userId goes into both id and _id; the ownership check
                            // after the removeAll below reads getUser().getId().
                            userBean.setId(localBook.getUserId());
                            userBean.set_id(localBook.getUserId());
                            listBean.setUser(userBean);
                            if(bookDetailData!=null){
                                // The fresh details are applied to both the stored book and its
                                // ListBean so the two stay alike.
                                CollBookConverter.updateCollBook(bookDetailData, localBook, listBean);
                                // When the server's last chapter id differs from the last local
                                // chapter id, isUpdate becomes false, which later makes
                                // addBookToList download the catalog again. Example: lastChapterId
                                // 1052 and local last id "1050" gives "1052" ≠ "1050", so isUpdate
                                // is false.
                                int lastChapterId = bookDetailData.getLastChapterId();
                                if(bookChapters!=null && bookChapters.size()>0){
                                    String idStr = bookChapters.get(bookChapters.size()-1).getId();
                                    if(!String.valueOf(lastChapterId).equals(idStr)){
                                        localBook.setIsUpdate(false);
                                        listBean.setIsUpdate(false);
                                    }
                                }
                            }
                            // Writes back the detail fields and isUpdate flag set above before the
                            // reading record is read.
                            CollBookManager.getInstance().updateBook(localBook);
                            BookRecordBean bookRecord = CollBookManager.getInstance().getRecord(localBook.get_id());
                            if (bookRecord != null) {
                                // The record's chapter is an index into the chapter list. Example:
                                // with 30 chapters, index 29 sets the current chapter, while index
                                // 30 fails the size check and leaves the copied values.
                                listBean.setPagePos(bookRecord.getPagePos());
                                int chapter = bookRecord.getChapter();
                                if (localBook.getBookChapters() != null && localBook.getBookChapters().size() > chapter) {
                                    BookChapterBean bookChapterBean = localBook.getBookChapters().get(chapter);
                                    listBean.setCurrentChapter(bookChapterBean.getId());
                                    listBean.setCurrentChapterName(bookChapterBean.getName());
                                }
                            } else {
                                // Books without a reading record start on the first page (0)
                                // of the first chapter, if there is one.
                                listBean.setPagePos(0);
                                if(localBook.getBookChapterList()!=null && localBook.getBookChapters().size()>0) {
                                    BookChapterBean bookChapterBean = localBook.getBookChapters().get(0);
                                    listBean.setCurrentChapter(bookChapterBean.getId());
                                    listBean.setCurrentChapterName(bookChapterBean.getName());
                                }
                            }
                            localBooksToServer.add(listBean);
                        }

                        // Snapshot of every local ListBean; it later loses only the books removed
                        // below as belonging to another user, and then stands in as the local side
                        // of the merge.
                        List<BookShelfData.ListBean> localExistServerLogoutBooks = new ArrayList<>();
                        localExistServerLogoutBooks.addAll(localBooksToServer);

                        // What remains counts as local-only, as decided by ListBean.equals against
                        // the server entries.
                        localBooksToServer.removeAll(serverBooks);

                        for (BookShelfData.ListBean localListBean : localBooksToServer) {
                            // A local-only book stored under a different, non-empty user id is
                            // removed from the device and from the snapshot. A user must be logged
                            // in here, since getCurrentUser() is dereferenced.
                            if (!TextUtils.isEmpty(localListBean.getUser().getId()) && !localListBean.getUser().getId().equals(UserSession.getInstance().getCurrentUser().getId())) {
                                CollBookBean collBookBean = BookShelfConverter.toCollBook(localListBean);
                                CollBookManager.getInstance().removeBook(collBookBean);
                                localExistServerLogoutBooks.remove(localListBean);
                            } else {
                                // The book's createTime, read with parseDateTime, is compared with
                                // only the first server entry's readTime, read with parseDate.
                                String lastModifiedTime = localListBean.getCreateTime();
                                if (serverBooks.size() > 0) {
                                    String lastSelectedTime = serverBooks.get(0).getReadTime();
                                    long lastModified = DateUtils.parseDateTime(lastModifiedTime).getTime();
                                    long lastSelected = DateUtils.parseDate(lastSelectedTime).getTime();
                                    // Example: created at 10:00 against a server read time of
                                    // 09:00 pushes the book and keeps it; created at 08:00 drops
                                    // it from the device instead.
                                    if (lastModified >= lastSelected) {
                                        pushBookToServer(localListBean);
                                        // formatTime is false for local entries; server-sourced
                                        // entries pass true so their times are rewritten into the
                                        // yyyy-MM-dd'T'HH:mm:ss form.
                                        addBookToList(resultList, localListBean, false);
                                    } else {
                                        CollBookBean collBookBean = BookShelfConverter.toCollBook(localListBean);
                                        CollBookManager.getInstance().removeBook(collBookBean);
                                    }
                                } else {
                                    // With an empty server shelf every remaining local-only book
                                    // is pushed and kept.
                                    pushBookToServer(localListBean);
                                    addBookToList(resultList, localListBean, false);
                                }
                            }
                        }

                        // The snapshot replaces the trimmed list so the removeAll below subtracts
                        // every kept local book from the server list, leaving server-only entries.
                        localBooksToServer.clear();
                        localBooksToServer.addAll(localExistServerLogoutBooks);
                        serverBooks.removeAll(localBooksToServer);
                        for (final BookShelfData.ListBean serverBook : serverBooks) {
                            // Each server-only entry is flagged as existing on the server before
                            // it is cached or converted.
                            serverBook.setIsServerExist(1);
                            // With syncServer true every server-only book is kept and its catalog
                            // cached, with no time comparison.
                            if (syncServer) {
                                cacheBookChapters(serverBook);
                                addBookToList(resultList, serverBook, true);
                            } else {
                                // Otherwise the server entry's updateTime is compared with the
                                // readTime of the first local entry only. Example: local read
                                // 10:00 against server update 09:00 deletes it on the server and
                                // leaves it out of the list; a server update at 11:00 caches and
                                // shows it.
                                String timeServerUpdate = serverBook.getUpdateTime();
                                if (localBooksToServer.size() > 0) {
                                    String timeLocalRead = localBooksToServer.get(0).getReadTime();
                                    // Ties delete the server copy.
                                    long serverUpdateTime = DateUtils.parseDate(timeServerUpdate).getTime();
                                    long localReadTime = DateUtils.parseDateTime(timeLocalRead).getTime();
                                    if (localReadTime >= serverUpdateTime) {
                                        removeServerBook(serverBook);
                                    } else {
                                        cacheBookChapters(serverBook);
                                        addBookToList(resultList, serverBook, true);
                                    }
                                } else {
                                    // With no local books left, every server-only book is kept.
                                    cacheBookChapters(serverBook);
                                    addBookToList(resultList, serverBook, true);
                                }
                            }
                        }

                        // Restores the full server list so the two matching passes below see every
                        // server entry.
                        serverBooks.clear();
                        serverBooks.addAll(serverBooksBack);
                        // Holds ids already added to the result, so each id shared by both sides
                        // is added and synced at most once across both passes.
                        Set<String> exist = new HashSet<>();
                        // First pass, from the local side: each local entry is paired with the
                        // first server entry whose id string is equal.
                        for (BookShelfData.ListBean localBook : localBooksToServer) {
                            String identify = String.valueOf(localBook.getId());
                            long local = DateUtils.parseDateTime(localBook.getReadTime()).getTime();
                            for (BookShelfData.ListBean serverBook : serverBooks) {
                                // Every server entry scanned gets the server flag, up to the break
                                // on the first match.
                                serverBook.setIsServerExist(1);
                                String id = String.valueOf(serverBook.getId());
                                if (identify.equals(id)) {
                                    if (!exist.contains(identify)) {
                                        exist.add(identify);
                                        localBook.setIsServerExist(1);
                                        // The merged entry takes the server's user object but
                                        // keeps the local fields; syncReadProgress then decides
                                        // which reading position wins.
                                        localBook.setUser(serverBook.getUser());
                                        addBookToList(resultList, localBook, false);
                                        long server = DateUtils.parseDate(serverBook.getReadTime()).getTime();
                                        syncReadProgress(serverBook, server, localBook, local);
                                    }
                                    // Stops at the first server entry with this id, so later
                                    // duplicates of that id are not scanned.
                                    break;
                                }
                            }
                        }

                        // Second pass, from the server side, with the same id matching; ids
                        // already in exist are skipped. Here formatTime is true and the local
                        // readTime is read with parseDate rather than parseDateTime.
                        for (BookShelfData.ListBean serverBook : serverBooks) {
                            serverBook.setIsServerExist(1);
                            String identify = String.valueOf(serverBook.getId());
                            long server = DateUtils.parseDate(serverBook.getReadTime()).getTime();
                            for (BookShelfData.ListBean localBook : localBooksToServer) {
                                String id = String.valueOf(localBook.getId());
                                if (id.equals(identify)) {
                                    if (!exist.contains(identify)) {
                                        exist.add(identify);
                                        localBook.setIsServerExist(1);
                                        localBook.setUser(serverBook.getUser());
                                        addBookToList(resultList, localBook, true);
                                        long local = DateUtils.parseDate(localBook.getReadTime()).getTime();
                                        syncReadProgress(serverBook, server, localBook, local);
                                    }
                                    break;
                                }
                            }
                        }
                        // The merged list is sorted the same way as the local shelf in
                        // loadBookShelf.
                        BookUtils.sortCollBooks(resultList);
                        return resultList;
                    }

                    @Override
                    public void onPostExecute(List<CollBookBean> list) {
                        view.showSyncedBooks(list, showLoading);
                    }
                });
            }
        }));
    }

    /**
     * For a server-backed book with a logged-in user, the server toggles the top flag and its
     * returned value is stored; otherwise the flag is only flipped in the local database.
     */
    @Override
    public void toggleTop(final CollBookBean book) {
        if (book.getIsServerExist() == 1 && UserSession.getInstance().isLoggedIn()) {
            addSubscription(ApiClient.topShelfBook(book.get_id(),
                    new HttpCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final String data) {
                            AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                                @Override
                                public CollBookBean doInBackground(Integer integer) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // The stored value is the server's reported state, not a
                                        // local flip; a response without a boolean "is" field
                                        // falls to the catch and clears the flag.
                                        boolean is = jsonObject.getBoolean("is");
                                        book.setTop(is);
                                        CollBookManager.getInstance().updateBook(book);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        book.setTop(false);
                                        CollBookManager.getInstance().updateBook(book);
                                    }
                                    return book;
                                }

                                @Override
                                public void onPostExecute(CollBookBean collBookBean) {
                                    // book and collBookBean are the same object here, so the view
                                    // gets the state just written.
                                    view.showBookState(book.getTop(), collBookBean);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            view.showError(code, msg);
                        }
                    }));
        } else {
            AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                @Override
                public CollBookBean doInBackground(Integer integer) {
                    book.setTop(!book.getTop());
                    CollBookManager.getInstance().updateBook(book);
                    return book;
                }

                @Override
                public void onPostExecute(CollBookBean collBookBean) {
                    view.showBookState(book.getTop(), collBookBean);
                }
            });
        }

    }

    /**
     * Three paths: a book not on the server is only deleted locally; a server-backed book offline
     * is deleted locally and queued for syncDeletedBooks; online, the server delete must succeed,
     * or report the book missing, before the local copy goes.
     */
    @Override
    public void removeBook(final CollBookBean book) {
        if (book.getIsServerExist() != 1) {
            AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                @Override
                public CollBookBean doInBackground(Integer integer) {
                    CollBookManager.getInstance().removeBook(book);
                    return book;
                }

                @Override
                public void onPostExecute(CollBookBean collBookBean) {
                    view.showBookDeleted(book);
                }
            });
        } else {
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                    @Override
                    public CollBookBean doInBackground(Integer integer) {
                        CollBookManager.getInstance().removeBook(book);
                        DeleteBookBeanDao deleteBookBeanDao = DbManager.getInstance().getDaoSession().getDeleteBookBeanDao();
                        // Looks up an existing queue row for this id so repeated offline deletes
                        // leave a single row.
                        DeleteBookBean unique = deleteBookBeanDao.queryBuilder().where(DeleteBookBeanDao.Properties.bookId.eq(book.get_id())).unique();
                        if (unique == null) {
                            DeleteBookBean deleteBookBean = new DeleteBookBean();
                            deleteBookBean.setBookId(book.get_id());
                            deleteBookBeanDao.insertOrReplace(deleteBookBean);
                        }
                        return book;
                    }

                    @Override
                    public void onPostExecute(CollBookBean collBookBean) {
                        view.showBookDeleted(book);
                    }
                });
            } else {
                addSubscription(ApiClient.deleteShelfBook(book.get_id(),
                        new HttpCallback<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String data) {
                                AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                                    @Override
                                    public CollBookBean doInBackground(Integer integer) {
                                        CollBookManager.getInstance().removeBook(book);
                                        return book;
                                    }

                                    @Override
                                    public void onPostExecute(CollBookBean collBookBean) {
                                        view.showBookDeleted(book);
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // An error message containing 没有找到 is handled like success and
                                // removes the local copy; msg must not be null. Any other error
                                // keeps the book and reports it.
                                if (msg.contains("没有找到")) {
                                    AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
                                        @Override
                                        public CollBookBean doInBackground(Integer integer) {
                                            CollBookManager.getInstance().removeBook(book);
                                            return book;
                                        }

                                        @Override
                                        public void onPostExecute(CollBookBean collBookBean) {
                                            view.showBookDeleted(book);
                                        }
                                    });
                                } else {
                                    view.showDeleteError(code, msg);
                                }
                            }
                        }));
            }

        }
    }

    /**
     * Removes the stored data for the book's id on a background task, then tells the view which
     * book was cleared.
     */
    @Override
    public void clearBookCache(final CollBookBean book) {
        addSubscription(AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
            @Override
            public CollBookBean doInBackground(Integer integer) {
                CollBookManager.getInstance().removeBookData(book.get_id());
                return book;
            }

            @Override
            public void onPostExecute(CollBookBean collBookBean) {
                view.showCacheCleared(book);
            }
        }));
    }


    /**
     * Converts a merged ListBean into a CollBookBean and appends it to books. getUser() must be
     * non-null here. When isUpdate is false it downloads the catalog with a blocking request and
     * saves the book and its chapters; any failure leaves the bean without fresh chapters but
     * still adds it.
     */
    private void addBookToList(List<CollBookBean> books, BookShelfData.ListBean book, boolean formatTime) {
        CollBookBean collBookBean = new CollBookBean();
        BeanUtils.copyProperties(book, collBookBean);
        collBookBean.set_id(String.valueOf(book.getId()));
        collBookBean.setUserId(book.getUser().getId());
        Logger.log("dh", "bookStatus:" + collBookBean.getBookStatus());
        if(!collBookBean.getIsUpdate()){
            Call<ResponseBody> catalogCall = ApiClient.fetchChaptersCall(collBookBean.get_id());
            try {
                Response<ResponseBody> catalogRes = catalogCall.execute();
                ResponseBody getBody = catalogRes.body();
                if (getBody != null) {
                    String catalogStr = getBody.string();
                    JSONObject catalogJson = new JSONObject(catalogStr);
                    int code = catalogJson.getInt("code");
                    if (code == 200) {
                        JSONArray data = catalogJson.getJSONArray("data");
                        ArrayList<BookChapterBean> bookChapterBeans = FragmentUtils.parseArray(data, BookChapterBean.class);
                        for (BookChapterBean catalogBean : bookChapterBeans) {
                            // Each downloaded chapter is tagged with the book id so
                            // saveChaptersSync stores it under this book.
                            catalogBean.setBookId(collBookBean.get_id());
                        }
                        collBookBean.setBookChapterList(bookChapterBeans);
                        collBookBean.setChaptersCount(bookChapterBeans.size());
                        // The book row is written before its chapters; chapters are only saved
                        // when the list is non-empty.
                        CollBookManager.getInstance().updateBook(collBookBean);
                        if (collBookBean.getBookChapters() != null && collBookBean.getBookChapters().size() > 0) {
                            CollBookManager.getInstance().saveChaptersSync(collBookBean.getBookChapters());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both createTime and readTime are read with parseDate and rewritten as
        // yyyy-MM-dd'T'HH:mm:ss, so each must be in the form parseDate accepts.
        if (formatTime) {
            String createTime = collBookBean.getCreateTime();
            long time = DateUtils.parseDate(createTime).getTime();
            String createStr = StringUtils.formatDate(time, "yyyy-MM-dd'T'HH:mm:ss");
            collBookBean.setCreateTime(createStr);
            String readTime = collBookBean.getReadTime();
            long time1 = DateUtils.parseDate(readTime).getTime();
            String readStr = StringUtils.formatDate(time1, "yyyy-MM-dd'T'HH:mm:ss");
            collBookBean.setReadTime(readStr);
        }
        books.add(collBookBean);
    }

    /**
     * Compares the two read times and copies progress from the newer side; equal times change
     * nothing.
     */
    private void syncReadProgress(BookShelfData.ListBean serverBean, long serverTime, BookShelfData.ListBean localBean, long localTime) {
        if (localTime > serverTime) {
            // Local progress is newer: push it to the server
            CollBookBean book = CollBookManager.getInstance().getBook(serverBean.getId());
            // The stored book, if present, is marked as on the server under the current user
            // before the update request is sent.
            if (book != null) {
                book.setIsServerExist(1);
                book.setUserId(UserSession.getInstance().getCurrentUser().getId());
                CollBookManager.getInstance().updateBook(book);
            }
            Map<String, Object> bookParams = new HashMap<>();
            bookParams.put("id", String.valueOf(localBean.getId()));
            bookParams.put("title", localBean.getTitle());
            bookParams.put("cover", localBean.getCover());
            bookParams.put("author", localBean.getAuthor());
            bookParams.put("shortIntro", localBean.getShortIntro());
            bookParams.put("currentChapter", localBean.getCurrentChapter());
            bookParams.put("currentChapterName", localBean.getCurrentChapterName());
            bookParams.put("chaptersCount", localBean.getChaptersCount());
            bookParams.put("pagePos", localBean.getPagePos());
            bookParams.put("readTime", localBean.getReadTime());
            bookParams.put("bookStatus", localBean.getBookStatus());
            bookParams.put("score", localBean.getScore());
            bookParams.put("top", localBean.getTop());
            // Blocking update request; its outcome only affects logging, and the local flags above
            // are already written either way.
            Call<ResponseBody> responseCall = ApiClient.updateShelfBook(bookParams);
            try {
                Response<ResponseBody> bookloaded = responseCall.execute();
                ResponseBody body = bookloaded.body();
                if (body != null) {
                    String response = body.string();
                    JSONObject js = new JSONObject(response);
                    int code = js.getInt("code");
                    if (code == 200) {
                        JSONObject data = js.getJSONObject("data");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (localTime < serverTime) {
            // Server progress is newer: store it locally
            CollBookBean book = new CollBookBean();
            BeanUtils.copyProperties(serverBean, book);
            book.setIsServerExist(1);
            book.set_id(String.valueOf(serverBean.getId()));
            book.setUserId(serverBean.getUser().getId());
            book.setBookStatus(localBean.getBookStatus());
            book.setCName(localBean.getCName());
            book.setChaptersCount(localBean.getChaptersCount());
            BookRecordBean bookRecordBean = new BookRecordBean();
            bookRecordBean.setBookId(book.get_id());
            List<BookChapterBean> bookChapters = localBean.getBookChapterList();
            if(bookChapters!=null){
                for (int i = 0; i < bookChapters.size(); i++) {
                    BookChapterBean bookChapterBean = bookChapters.get(i);
                    // The server's current chapter id is turned into a local index. Example: local
                    // chapter ids "a", "b", "c" with server current chapter "b" give chapter 1;
                    // with no match the record keeps its default chapter.
                    if (bookChapterBean.getId().equals(serverBean.getCurrentChapter())) {
                        bookRecordBean.setChapter(i);
                        break;
                    }
                }
            }
            bookRecordBean.setPagePos(serverBean.getPagePos());
            // The reading record is saved before the book row; both use the id set from
            // serverBean.
            CollBookManager.getInstance().saveRecord(bookRecordBean);
            CollBookManager.getInstance().updateBook(book);
        }
    }

    /**
     * Sends one blocking delete for a server shelf entry; nothing changes locally, and failures
     * are only printed.
     */
    private void removeServerBook(BookShelfData.ListBean collBookBean){
        Map<String, Object> bookParams = new HashMap<>();
        bookParams.put("id", String.valueOf(collBookBean.getId()));
        Call<ResponseBody> responseCall = ApiClient.deleteShelfBookCall(bookParams);
        try {
            Response<ResponseBody> bookloaded = responseCall.execute();
            ResponseBody body = bookloaded.body();
            if (body != null) {
                String response = body.string();
                JSONObject js = new JSONObject(response);
                int code = js.getInt("code");
                if (code == 200) {
                    JSONObject data = js.getJSONObject("data");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for books not already in the local database: downloads the catalog, saves the book
     * and its chapters, and stores the server's reading position. An existing local book leaves
     * everything untouched.
     */
    private void cacheBookChapters(BookShelfData.ListBean serverBean){
        CollBookBean book = new CollBookBean();
        BeanUtils.copyProperties(serverBean, book);
        book.set_id(String.valueOf(serverBean.getId()));
        if(serverBean.getUser()!=null){
            book.setUserId(serverBean.getUser().getId());
        }
        CollBookBean book2 = CollBookManager.getInstance().getBook(book.get_id());
        if(book2 == null) {
            Call<ResponseBody> catalogCall = ApiClient.fetchChaptersCall(book.get_id());
            try {
                Response<ResponseBody> catalogRes = catalogCall.execute();
                ResponseBody getBody = catalogRes.body();
                if (getBody != null) {
                    String catalogStr = getBody.string();
                    JSONObject catalogJson = new JSONObject(catalogStr);
                    int code = catalogJson.getInt("code");
                    if (code == 200) {
                        JSONArray data = catalogJson.getJSONArray("data");
                        List<BookChapterBean> bookChapterBeans = FragmentUtils.parseArray(data, BookChapterBean.class);
                        // An existing reading record is reused; otherwise a new one is made for
                        // this book id.
                        BookRecordBean bookRecord = CollBookManager.getInstance().getRecord(book.get_id());
                        if (bookRecord == null) {
                            bookRecord = new BookRecordBean();
                            bookRecord.setBookId(book.get_id());
                        }
                        for (int i = 0; i < bookChapterBeans.size(); i++) {
                            BookChapterBean catalogBean = bookChapterBeans.get(i);
                            catalogBean.setBookId(book.get_id());
                            // The record is saved only when a chapter id equals the server's
                            // current chapter, with that chapter's index and the server page
                            // position.
                            if (catalogBean.getId().equals(serverBean.getCurrentChapter())) {
                                bookRecord.setChapter(i);
                                bookRecord.setPagePos(serverBean.getPagePos());
                                CollBookManager.getInstance().saveRecord(bookRecord);
                            }
                        }
                        book.setBookChapterList(bookChapterBeans);
                        book.setChaptersCount(bookChapterBeans.size());
                        CollBookManager.getInstance().updateBook(book);
                        if (book.getBookChapters() != null && book.getBookChapters().size() > 0) {
                            CollBookManager.getInstance().saveChaptersSync(book.getBookChapters());
                        }
                        // The catalog is also written back onto serverBean, so the bean handed to
                        // addBookToList next carries it.
                        serverBean.setBookChapterList(bookChapterBeans);
                        serverBean.setChaptersCount(bookChapterBeans.size());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Adds one book to the server shelf with a blocking request. On code 200 the bean and the
     * stored book are flagged as on the server under the current user; any other outcome leaves
     * both flags unchanged.
     */
    private void pushBookToServer(BookShelfData.ListBean book){
        Map<String, Object> bookParams = new HashMap<>();
        bookParams.put("id", String.valueOf(book.getId()));
        bookParams.put("title", book.getTitle());
        bookParams.put("cover", book.getCover());
        bookParams.put("author", book.getAuthor());
        bookParams.put("shortIntro", book.getShortIntro());
        bookParams.put("currentChapter", book.getCurrentChapter());
        bookParams.put("currentChapterName", book.getCurrentChapterName());
        bookParams.put("chaptersCount", book.getChaptersCount());
        bookParams.put("pagePos", book.getPagePos());
        bookParams.put("readTime", book.getReadTime());
        bookParams.put("top", book.getTop());
        // A null or empty status is sent as an empty string rather than left null.
        String bookStatus = "";
        if(!TextUtils.isEmpty(book.getBookStatus())){
            bookStatus = book.getBookStatus();
        }
        bookParams.put("bookStatus", bookStatus);
        bookParams.put("score", book.getScore());
        Call<ResponseBody> responseCall = ApiClient.addShelfBook(bookParams);
        try {
            Response<ResponseBody> bookloaded = responseCall.execute();
            ResponseBody body = bookloaded.body();
            if (body != null) {
                String response = body.string();
                JSONObject js = new JSONObject(response);
                int code = js.getInt("code");
                if (code == 200) {
                    book.setIsServerExist(1);
                    CollBookBean collBookBean = CollBookManager.getInstance().getBook(book.getId());
                    if(collBookBean!=null){
                        collBookBean.setIsServerExist(1);
                        collBookBean.setUserId(UserSession.getInstance().getCurrentUser().getId());
                        CollBookManager.getInstance().updateBook(collBookBean);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
