/*
 * Shows the user's bookshelf as a three-column grid or a single list, opens a per-book menu on
 * long press, and keeps the shelf in step with presenter callbacks and EventBus events. initView
 * picks the layout from the home_shelf_style preference and asks the presenter to load the shelf.
 * Results arrive through the CollBookView callbacks, which refill or edit the shared books list
 * and then notify whichever adapter is current. Some events only set pending flags, and onResume
 * or onHiddenChanged turns those into a reload once the fragment is visible. EventBus registration
 * in initData is paired with unregistration in onDestroy.
 */
package com.dh.hhreader.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.NetworkUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.TimeUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.commonutilslib.decoration.GridSpacingItemDecoration;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.CatalogActivity;
import com.dh.hhreader.activity.CommentActivity;
import com.dh.hhreader.activity.DownloadActivity;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.activity.ReadActivity;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.event.DeleteBookShelf;
import com.dh.hhreader.bean.event.DeleteBookShelfEvent;
import com.dh.hhreader.bean.event.SortBookShelfEvent;
import com.dh.hhreader.dialog.BookShelfMoreDialog;
import com.dh.hhreader.dialog.HomeDialog;
import com.dh.hhreader.event.LoginSuccessEvent;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.mvp.BookShelfSyncPresenter;
import com.dh.hhreader.mvp.CollBookContract;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.DialogUtils;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

/**
 * The type argument ties this view to BookShelfSyncPresenter, which createPresenter supplies.
 */
public class HomeFragment extends BaseMVPFragment<BookShelfSyncPresenter> implements CollBookContract.CollBookView {

    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.layout_no_result)
    View mLayoutNoResult;

    private CommonAdapter<CollBookBean> adapter;
    /**
     * The single backing list handed to every adapter the style methods build, so switching
     * layouts keeps the data; each change to it is followed by notifyDataSetChanged when an
     * adapter exists.
     */
    private List<CollBookBean> books = new ArrayList<>();
    /**
     * Held so the next style switch can remove it; without that, each switch back to grid would
     * add another spacing decoration, and list style would keep grid spacing.
     */
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Set by loginSuccess and consumed by onResume or onHiddenChanged, which then reload with both
     * arguments true.
     */
    private boolean loginRefreshPending = false;
    /**
     * Set by sortBookShelf when the event's book is not in the list; consumed like the login flag,
     * but the reload passes both arguments false.
     */
    private boolean sortRefreshPending = false;
    /**
     * Lets the first onResume return early, since initView has already requested a load.
     */
    private boolean firstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle state) {
        // Subscribers stay registered until onDestroy, so events can arrive while the fragment is
        // paused or hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        // Each header view is null-checked before styling, so a layout without it is left alone.
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
        }
        if (mLayoutHeader != null) {
            mLayoutHeader.setBackgroundColor(Color.WHITE);
        }
        if (mTvLeftTitle != null) {
            mTvLeftTitle.setText("书架");
            mTvLeftTitle.setPadding(0, 0, 0, 0);
            mTvLeftTitle.setTextSize(17);

        }

        if (mLayoutHeaderLeft != null) {
            // The cast expects a RelativeLayout parent; setMargins sets all four sides, so the
            // 10dp left margin also zeroes top, right and bottom.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutHeaderLeft.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 10), 0, 0, 0);
            mLayoutHeaderLeft.setLayoutParams(params);
        }
        ViewUtils.hide(mIvClose);
        if (mIvRight != null) {
            // Stretches the right icon to the header's full height and pads it 10dp on each side.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvRight.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIvRight.setLayoutParams(params);
            mIvRight.setImageResource(R.mipmap.bookshelf_more);
            int padding = DensityUtils.dp2px(context, 10);
            mIvRight.setPadding(padding, 0, padding, 0);
        }
        // Stored value 1 means list; 0 or any other value falls back to grid, the same encoding
        // the switch menu item toggles.
        if (PrefsUtils.getInstance().getInt("home_shelf_style", 0) == 1) {
            setListStyle();
        } else {
            setGridStyle();
        }

        // Set true by loginSuccess and cleared by showSyncedBooks, so a restart after login but
        // before a sync still passes true here.
        boolean unLoginToLogin = PrefsUtils.getInstance().getBoolean("isUnLoginToLogin");
        presenter.loadBookShelf(true, unLoginToLogin);


    }

    /**
     * Builds the grid: three columns, 12dp gaps, a 30dp top space and a fresh adapter over the
     * shared books list. The old decoration is removed first so spacing never doubles.
     */
    private void setGridStyle() {
        mRv.setLayoutManager(new GridLayoutManager(context, 3));
        final int size = DensityUtils.dp2px(context, 12);
        int topSpace = DensityUtils.dp2px(context, 30);
        if (itemDecoration != null) {
            mRv.removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }
        itemDecoration = new GridSpacingItemDecoration(size, size, size, size, topSpace, size);
        mRv.addItemDecoration(itemDecoration);
        adapter = new CommonAdapter<CollBookBean>(context, R.layout.item_book_shelve, books) {
            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                // Column width is the screen width minus four gaps (two outer, two between three
                // columns), split three ways; a 1080px screen with 36px gaps gives (1080 - 144) /
                // 3 = 312px.
                float itemViewWidth = (DensityUtils.getScreenWidth(context) - size * 4) / 3;
                ImageView cover = holder.getView(R.id.iv_cover);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
                // Cover height comes from FragmentUtils.calculateHeight using the column width and the
                // 538/732 pair.
                params.height = FragmentUtils.calculateHeight(itemViewWidth, 538, 732);
                cover.setLayoutParams(params);
            }

            @Override
            protected void convert(ViewHolder holder, final CollBookBean item, int pos) {
                View top = holder.getView(R.id.layout_top);
                // Both branches set visibility because holders are reused, so a recycled row never
                // keeps a marker left by an earlier book.
                if (item.getTop()) {
                    ViewUtils.show(top);
                } else {
                    ViewUtils.hide(top);
                }
                ImageView isUpdate = holder.getView(R.id.iv_update);
                // The update badge is shown when getIsUpdate returns false and hidden when it
                // returns true.
                if (!item.getIsUpdate()) {
                    ViewUtils.show(isUpdate);
                } else {
                    ViewUtils.hide(isUpdate);
                }
                TextView shelveBookName = holder.getView(R.id.tv_name);
                ImageView shelveBookCover = holder.getView(R.id.iv_cover);
                shelveBookName.setText(item.getTitle());
                // default_mask is the placeholder passed to the loader for the cover built by
                // BookUtils.
                ImageLoader.load(context, BookUtils.buildImageUrl(item.getCover()), shelveBookCover, R.mipmap.default_mask);
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Negative positions, such as RecyclerView's -1 no-position value, are skipped.
                if (position >= 0) {
                    CollBookBean bean = books.get(position);
                    if (bean != null) {
                        // The chapter list is emptied in place before the reader opens, so
                        // ReadActivity gets the bean without its previously loaded chapters.
                        if (bean.getBookChapters() != null) {
                            bean.getBookChapters().clear();
                        }
                        ReadActivity.start(context, bean, true);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                showBookMenu(position);
                // Reports the long press as handled once the menu has opened.
                return true;
            }
        });
        mRv.setAdapter(adapter);
    }

    /**
     * Fills the long-press dialog with the book's cover, author, title and pin state. The chosen
     * item's label is then matched against string resources to pick an action.
     */
    private void showBookMenu(int pos) {
        final CollBookBean book = books.get(pos);
        final HomeDialog dialog = new HomeDialog(context);
        dialog.setCover(book.getCover());
        dialog.setAuthor(book.getAuthor());
        dialog.setName(book.getTitle());
        dialog.setTopped(book.getTop());
        // The latest-chapter line uses the last entry of the chapter list and stays unset when
        // that list is null or empty.
        if (book.getBookChapters() != null && book.getBookChapters().size() > 0) {
            dialog.setLastChapter("最新：" +
                    (book.getBookChapters().get(book.getBookChapters().size() - 1)).getName());
        }
        dialog.buildItems();
        dialog.setItemListener(new ValueCallback<String>() {
            @Override
            public void onResult(String value) {
                // The menu closes before any action runs, including the ones that start another
                // screen.
                dialog.dismiss();
                if (getString(R.string.s_book_detail).equals(value)) {
                    // Expects get_id to hold a numeric string; it is parsed as a long here and as
                    // an int for the comment screen below.
                    BookDetailActivity.start(context, Long.valueOf(book.get_id()));
                } else if (getString(R.string.s_book_catalog).equals(value)) {
                    CatalogActivity.start(context, book, true);
                } else if (getString(R.string.s_book_comment).equals(value)) {
                    CommentActivity.start(context, Integer.parseInt(book.get_id()), book.getTitle(), book.getCover(),
                            book.getAuthor(), book.getShortIntro());
                } else if (getString(R.string.s_book_download).equals(value)) {// 缓存全本
                    String netWorkType = NetworkUtils.getNetworkType(context);
                    // An empty network type counts as no connection, so nothing is queued.
                    if (TextUtils.isEmpty(netWorkType)) {
                        ToastUtils.show(context, "当前网络未连接");
                    } else {
                        // On a non-Wi-Fi connection with download_setting still 0, a confirmation
                        // dialog appears, and confirming stores 1 so later cellular downloads skip
                        // it. On Wi-Fi, or once the setting is nonzero, the book is queued at
                        // once.
                        if (!"WIFI".equals(netWorkType) && PrefsUtils.getInstance().getInt("download_setting") == 0) {
                            String title = "提示";
                            String message = context.getString(R.string.s_cache_confirm_hint);
                            String negBtText = "取消";
                            String posBtText = "缓存";
                            DialogUtils.showCustomDialog(context, title, message, negBtText, posBtText, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    PrefsUtils.getInstance().putInt("download_setting", 1);
                                    // 加入缓存序列
                                    DownloadActivity.addDownloadTask(context, book);
                                }
                            });
                        } else {
                            // 加入缓存序列
                            DownloadActivity.addDownloadTask(context, book);
                        }
                    }
                } else if (getString(R.string.s_book_top).equals(value)) {// 置顶
                    // Pin and unpin both call toggleTop; on success showBookState dismisses the
                    // indicator and re-sorts the list.
                    LoadingUtils.showLoading(context);
                    presenter.toggleTop(book);
                } else if (getString(R.string.s_book_cancel_top).equals(value)) {// 取消置顶
                    LoadingUtils.showLoading(context);
                    presenter.toggleTop(book);
                } else if (getString(R.string.s_book_delete).equals(value)) {// 删除书籍
                    // The loading indicator is cleared by showBookDeleted on success or
                    // showDeleteError on failure.
                    LoadingUtils.showLoading(context);
                    presenter.removeBook(book);
                } else if (getString(R.string.s_book_clear_cache).equals(value)) {// 删除缓存
                    // No loading indicator is shown here; showCacheCleared only toasts and leaves
                    // the list untouched.
                    presenter.clearBookCache(book);
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the single-column layout. The grid decoration is removed first because this style
     * adds none, and the new adapter shares the same books list.
     */
    private void setListStyle() {
        if (itemDecoration != null) {
            mRv.removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }
        mRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CollBookBean>(context, R.layout.item_home_linear, books) {
            @Override
            protected void convert(ViewHolder holder, CollBookBean item, int pos) {
                View top = holder.getView(R.id.layout_top);
                if (item.getTop()) {
                    ViewUtils.show(top);
                } else {
                    ViewUtils.hide(top);
                }
                ImageView isUpdate = holder.getView(R.id.iv_update);

                if (!item.getIsUpdate()) {
                    ViewUtils.show(isUpdate);
                } else {
                    ViewUtils.hide(isUpdate);
                }
                TextView shelveBookName = holder.getView(R.id.tv_name);
                ImageView shelveBookCover = holder.getView(R.id.iv_cover);
                TextView tvLookProgress = holder.getView(R.id.tv_look_progress);
                TextView tvTime = holder.getView(R.id.tv_time);
                shelveBookName.setText(item.getTitle());
                ImageLoader.load(context, BookUtils.buildImageUrl(item.getCover()), shelveBookCover, R.mipmap.default_mask);
                // Progress reads as the current chapter name over the total count; a name of
                // Chapter 3 with 120 chapters gives 观看至：Chapter 3/120章.
                tvLookProgress.setText(String.format("观看至：%1$s/%2$s章", item.getCurrentChapterName(), String.valueOf(item.getChaptersCount())));
                tvTime.setText(TimeUtils.formatTime(item.getReadTime()));
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                if (position >= 0) {
                    CollBookBean bean = books.get(position);
                    if (bean != null) {
                        if (bean.getBookChapters() != null) {
                            bean.getBookChapters().clear();
                        }
                        ReadActivity.start(context, bean, true);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                showBookMenu(position);
                return true;
            }
        });
        mRv.setAdapter(adapter);
    }

    protected BookShelfSyncPresenter createPresenter() {
        return new BookShelfSyncPresenter();
    }


    @Override
    public void showShelfBooks(List<CollBookBean> shelfBooks, boolean notifyDeleteStatus) {
        // 赋值
        books.clear();
        books.addAll(shelfBooks);
        if (UserSession.getInstance().isLoggedIn()) {
            for (int i = 0; i < books.size(); i++) {
                CollBookBean item = books.get(i);
                if (!TextUtils.isEmpty(item.getUserId()) && !item.getUserId().equals(UserSession.getInstance().getCurrentUser().getId())) {
                    books.remove(i);
                    i--;
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When logged out, the empty-state views are always updated; when logged in, they are
        // updated only if notifyDeleteStatus is false.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (books.size() == 0) {
                ViewUtils.show(mLayoutNoResult);
                ViewUtils.hide(mRv);
            } else {
                ViewUtils.show(mRv);
                ViewUtils.hide(mLayoutNoResult);
            }
        } else if (!notifyDeleteStatus) {
            if (books.size() == 0) {
                ViewUtils.show(mLayoutNoResult);
                ViewUtils.hide(mRv);
            } else {
                ViewUtils.show(mRv);
                ViewUtils.hide(mLayoutNoResult);
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.showLoading(context);
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void showSyncedBooks(List<CollBookBean> collBookBeans, boolean fromRefresh) {
        PrefsUtils.getInstance().putBoolean("isUnLoginToLogin", false);
        LoadingUtils.dismissLoading();
        // The sync-complete toast appears only when `fromRefresh` is true.
        if (fromRefresh) {
            ToastUtils.show(context, "同步完成");
        }
        books.clear();
        books.addAll(collBookBeans);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (books.size() == 0) {
            ViewUtils.show(mLayoutNoResult);
            ViewUtils.hide(mRv);
        } else {
            ViewUtils.show(mRv);
            ViewUtils.hide(mLayoutNoResult);
        }
    }

    @Override
    public void showRefreshError(int code, String msg, boolean isNote) {
        LoadingUtils.dismissLoading();
        // The message is toasted only when isNote is true; the loading indicator is dismissed
        // either way.
        if (isNote) {
            ToastUtils.show(context, msg);
        }
    }

    @Override
    public void showBookState(boolean isTop, CollBookBean book) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, isTop ? "置顶成功" : "取消置顶成功");
        BookUtils.sortCollBooks(books);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showBookDeleted(CollBookBean book) {
        // 删除
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "删除成功");
        for (int i = 0; i < books.size(); i++) {
            CollBookBean item = books.get(i);
            if (book.get_id().equals(item.get_id())) {
                books.remove(i);
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDeleteError(int errorCode, String errorMsg) {
        // 删除
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showCacheCleared(CollBookBean book) {
        ToastUtils.show(context, "缓存清理成功");
    }

    @OnClick({R.id.iv_header_right, R.id.tv_to_read})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_right:
                final BookShelfMoreDialog moreDialog = new BookShelfMoreDialog(context);
                moreDialog.setItems(getMenuItems());
                moreDialog.setListener(new ValueCallback<String>() {
                    @Override
                    public void onResult(String value) {
                        if (getString(R.string.s_sync_bookshelf).equals(value)) {// 同步书架
                            moreDialog.dismiss();
                            // Sync needs a login, and otherwise LoginActivity opens. When logged
                            // in, the stored isUnLoginToLogin flag is passed as the second
                            // argument.
                            if (UserSession.getInstance().isLoggedIn()) {
                                LoadingUtils.showLoading(context);
                                boolean unLoginToLogin = PrefsUtils.getInstance().getBoolean("isUnLoginToLogin");
                                if (unLoginToLogin) {
                                    presenter.syncDeletedBooks(true, true);
                                } else {
                                    presenter.syncDeletedBooks(true, false);
                                }


                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else if (getString(R.string.s_switch_list).equals(value)) {// 切换列表
                            moreDialog.dismiss();
                            // Toggles the stored style between 1 (list) and 0 (grid) and rebuilds
                            // the layout and adapter immediately.
                            if (PrefsUtils.getInstance().getInt("home_shelf_style") == 1) {
                                PrefsUtils.getInstance().putInt("home_shelf_style", 0);
                                setGridStyle();
                            } else {
                                PrefsUtils.getInstance().putInt("home_shelf_style", 1);
                                setListStyle();
                            }
                        } else if (getString(R.string.s_download_progress).equals(value)) {// 下载进度
                            moreDialog.dismiss();
                            startActivity(new Intent(context, DownloadActivity.class));
                        }
                    }
                });
                moreDialog.show();
                break;
            case R.id.tv_to_read:
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("currentIndex", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * These labels, in display order, are the same string resources onResult compares against, so
     * the two must stay in sync.
     */
    private List<String> getMenuItems() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.s_sync_bookshelf));
        list.add(getString(R.string.s_switch_list));
        list.add(getString(R.string.s_download_progress));
        return list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBook2ShelfSuccess(CollBookBean collBookBean) {
        presenter.loadBookShelf(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteBookShelf(DeleteBookShelfEvent event) {

        for (int i = 0; i < books.size(); i++) {
            CollBookBean item = books.get(i);
            if (item.get_id().equals(event.getCollBookBean().get_id())) {
                books.remove(i);
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume skips the pending checks; flags set before it wait for a later resume
        // or for the fragment to be shown.
        if (firstResume) {
            firstResume = false;
            return;
        }
        // While hidden, the flags are kept for onHiddenChanged. Login wins: if both flags are set,
        // only the login reload runs and sortRefreshPending stays true for the next trigger.
        if (loginRefreshPending && !isHidden()) {
            loginRefreshPending = false;
            presenter.loadBookShelf(true, true);
        } else if (sortRefreshPending && !isHidden()) {
            sortRefreshPending = false;
            presenter.loadBookShelf(false, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the same precedence as onResume when the fragment becomes visible.
        if (!hidden) {
            if (loginRefreshPending) {
                loginRefreshPending = false;
                presenter.loadBookShelf(true, true);
            } else if (sortRefreshPending) {
                sortRefreshPending = false;
                presenter.loadBookShelf(false, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        // The reload waits until the fragment is resumed or shown. The stored flag lasts across
        // restarts until showSyncedBooks clears it.
        loginRefreshPending = true;
        PrefsUtils.getInstance().putBoolean("isUnLoginToLogin", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteBookShelf(DeleteBookShelf event) {
        // Each listed id removes at most one book, the first match; unlike the single-book
        // handler, this one then updates the empty-state views.
        for (BookShelfData.ListBean listBean : event.listBeanList) {
            for (int i = 0; i < books.size(); i++) {
                CollBookBean item = books.get(i);
                if (listBean.getId().equals(item.get_id())) {
                    books.remove(i);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (books.size() == 0) {
            ViewUtils.show(mLayoutNoResult);
            ViewUtils.hide(mRv);
        } else {
            ViewUtils.show(mRv);
            ViewUtils.hide(mLayoutNoResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sortBookShelf(SortBookShelfEvent event) {
        // Copies reading state from the event's book onto the first shelf entry with the same _id,
        // then re-sorts and redraws. If the book is not on the shelf, sortRefreshPending is set so
        // a full reload runs when the fragment is next resumed or shown.
        CollBookBean collBooks = event.getCollBookBean();
        boolean hasCurrent = false;
        for (CollBookBean item : books) {
            if (item.get_id().equals(collBooks.get_id())) {
                hasCurrent = true;
                item.setReadTime(collBooks.getReadTime());
                item.setUpdated(collBooks.getUpdated());
                item.setCreateTime(collBooks.getCreateTime());
                item.setIsUpdate(collBooks.getIsUpdate());
                item.setCurrentChapterName(collBooks.getCurrentChapterName());
                item.setChaptersCount(collBooks.getChaptersCount());
                item.setUserId(collBooks.getUserId());
                break;
            }
        }
        if (hasCurrent) {
            BookUtils.sortCollBooks(books);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            sortRefreshPending = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData, so the bus stops delivering to this instance
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
