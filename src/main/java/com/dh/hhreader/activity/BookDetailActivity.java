/*
 * Shows one book's details in a recycler list under a header that fades from transparent to white
 * as the user scrolls, and lets the user add the book to or remove it from the shelf, cache the
 * whole book, or start reading. On open it asks the presenter for the local shelf copy and for the
 * remote detail, and presenter callbacks then fill the adapter and set the shelf button. The shelf
 * button's text doubles as the shelf state, so showLocalBook, showShelfStatus, showBookRemoved and
 * the shelf event handler all keep it in step with the adapter's from-shelf flag. Shelf changes
 * are broadcast over EventBus, and the activity receives comment and shelf events between initData
 * and onDestroy.
 */
package com.dh.hhreader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.NetworkUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.converter.CollBookConverter;
import com.dh.hhreader.adapter.BookDetailAdapter;
import com.dh.hhreader.bean.BookDetailData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.event.AddBookShelfEvent;
import com.dh.hhreader.bean.event.CommentChangeEvent;
import com.dh.hhreader.bean.event.DeleteBookShelfEvent;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.mvp.BookDetailContract;
import com.dh.hhreader.mvp.BookDetailPresenterImpl;
import com.dh.hhreader.utils.DialogUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

public class BookDetailActivity extends BaseNativeAdActivity implements BookDetailContract.BookDetailView {

    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.tv_add_shelve)
    TextView mTvAddShelf;

    /**
     * Book id from the launching intent, 0 if the extra is missing; it is passed to the presenter
     * as a string.
     */
    private long bookId;
    /**
     * Running total of vertical scroll deltas, used as the list's offset from the top to drive the
     * header fade.
     */
    private int scrollY;
    /**
     * Null until showBookDetail arrives; the click handlers check it so no action runs before the
     * detail has loaded.
     */
    private BookDetailData bookDetail;
    private BookDetailAdapter adapter;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Stores the id under "id", the same key initData reads.
     */
    public static void start(Context context, long bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("id", bookId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bookId = getIntent().getLongExtra("id", 0);
        MobclickAgent.onEvent(context, "bookDetail", "书籍详情页");
        // Paired with the unregister in onDestroy; without this registration the two subscriber
        // methods below would receive nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The header starts fully transparent so the cover area shows through; the scroll listener
        // then fills it in.
        mLayoutHeader.setBackgroundColor(getResources().getColor(R.color.c_transparent));
        mViewHeaderLine.setBackgroundColor(getResources().getColor(R.color.c_transparent));
        mIvClose.setImageResource(R.mipmap.bookdetails_back);
        mTvTitle.setText("书籍详情");
        mTvTitle.setTextColor(Color.WHITE);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // follows the list's offset.
                scrollY += dy;
                // 186dp converted to pixels, e.g. 372px at density 2; past this offset the header
                // is opaque white with black icons.
                float height = DensityUtils.dp2px(context, 186f);
                if (scrollY >= height) {
                    mLayoutHeader.setBackgroundColor(Color.WHITE);
                    mViewHeaderLine.setBackgroundColor(Color.WHITE);
                    mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
                    mIvClose.setColorFilter(Color.BLACK);
                    mIvRight.setColorFilter(Color.BLACK);
                    mTvTitle.setTextColor(Color.BLACK);
                } else {
                    String alphaHex = "00";
                    // Alpha grows linearly with scroll: at half the threshold, 0.5 * 255 = 127,
                    // which becomes hex "7f".
                    int alpha = (int) ((scrollY / height) * 255f);
                    // A negative total would give a negative alpha; in that case the hex stays
                    // "00", which is fully transparent.
                    if (alpha >= 0) {
                        alphaHex = Integer.toHexString(alpha);
                        if (TextUtils.isEmpty(alphaHex)) {
                            alphaHex = "00";
                        } else if (alphaHex.length() == 1) {
                            alphaHex = "0" + alphaHex;
                        }
                    }
                    // Builds an ARGB string such as "#7fffffff": the computed alpha over white.
                    String color = "#" + alphaHex + "ffffff";
                    int sysColor = Color.parseColor(color);
                    mLayoutHeader.setBackgroundColor(sysColor);
                    mViewHeaderLine.setBackgroundColor(sysColor);
                    mViewStatusBarPlace.setBackgroundColor(sysColor);
                    // Clears the black tint set in the opaque branch so the icons return to their
                    // own colors.
                    mIvClose.setColorFilter(null);
                    mIvRight.setColorFilter(null);
                    mTvTitle.setTextColor(Color.WHITE);
                }
            }
        });
        adapter = new BookDetailAdapter(this);
        mRv.setAdapter(adapter);
        ((BookDetailPresenterImpl) presenter).loadLocalBook(String.valueOf(bookId), false);
        // Dismissed by showBookDetail or by showError(int, String).
        LoadingUtils.showLoading(context);
        ((BookDetailPresenterImpl) presenter).loadBookDetail(String.valueOf(bookId));
    }

    @Override
    public String getNativeAdPosId() {
        return PrefsUtils.getInstance().getString("a11tNativeForBookDetail");
    }

    @Override
    public void showNativeAds(List list) {
        // Expects at least one ad in the list; only the first is shown.
        NativeExpressADView ad = (NativeExpressADView) list.get(0);
        if (adapter != null) {
            adapter.setExpressAd(ad);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String code, String msg) {

    }

    protected BookDetailPresenterImpl createDetailPresenter() {
        return new BookDetailPresenterImpl();
    }

    @Override
    public void showBookDetail(BookDetailData bean) {
        LoadingUtils.dismissLoading();
        // Kept for the click handlers and for building the shelf and reader beans.
        this.bookDetail = bean;
        if (adapter != null) {
            adapter.setBookDetail(bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int statusCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void showShelfStatus(boolean added, CollBookBean collBookBean, boolean shouldToast) {
        LoadingUtils.dismissLoading();
        // Set to the remove label whether the book was just added or was already there, since both
        // mean it is now on the shelf.
        mTvAddShelf.setText(R.string.s_remove_shelf);
        adapter.setFromShelf(true);
        if (added) {
            if (shouldToast) {
                ToastUtils.show(context, "成功加入书架");
            }
            // Broadcasts the new shelf entry only when it was actually added, not when it already
            // existed.
            EventBus.getDefault().post(collBookBean);
        } else {
            if (shouldToast) {
                ToastUtils.show(context, "该书已存在书架");
            }
        }
    }

    @Override
    public void showAddError(int statusCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showLocalBook(CollBookBean book, boolean read) {
        // read is true only when the start-read button asked, and the reader opens instead of the
        // shelf button being updated.
        if (read) {
            if (book == null) {
                // Not on the shelf: builds a bean from the loaded detail and opens it as not
                // collected; the start-read handler has already checked that bookDetail is set.
                CollBookBean collBook = CollBookConverter.toCollBook(bookDetail);
                ReadActivity.start(context, collBook, false);
            } else {
                ReadActivity.start(context, book, true);
            }
        } else {
            // Initial lookup: a stored copy means the book is on the shelf, so the button offers
            // removal.
            boolean added = true;
            if (book == null) {
                mTvAddShelf.setText(R.string.s_add_shelf);
                added = false;
            } else {
                mTvAddShelf.setText(R.string.s_remove_shelf);
            }
            if (adapter != null) {
                adapter.setFromShelf(added);
            }
        }
    }

    @Override
    public void showFetchError(int statusCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showBookRemoved(CollBookBean book) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "移出书架成功");
        mTvAddShelf.setText(R.string.s_add_shelf);
        adapter.setFromShelf(false);
        // Other screens learn of the removal through this event, which carries the removed bean.
        DeleteBookShelfEvent event = new DeleteBookShelfEvent();
        event.setCollBookBean(book);
        EventBus.getDefault().post(event);
    }

    @OnClick({R.id.tv_add_shelve, R.id.tv_cache_book, R.id.tv_start_read})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cache_book:
                MobclickAgent.onEvent(context, "cacheBook", "全本缓存");
                String netType = NetworkUtils.getNetworkType(context);
                // An empty network type is treated as no connection.
                if (TextUtils.isEmpty(netType)) {
                    ToastUtils.show(context, "当前网络未连接");
                } else {
                    if (bookDetail == null) {
                        ToastUtils.show(context, "正在获取数据，请稍候");
                    } else {
                        // Caches at once on WiFi, or when download_setting is nonzero because the
                        // user has already agreed; otherwise it asks first.
                        if ("WIFI".equals(netType) || PrefsUtils.getInstance().getInt("download_setting") != 0) {
                            cacheBook();
                        } else {
                            DialogUtils.showCustomDialog(context, "提示", context.getString(R.string.s_cache_confirm_hint), "取消", "缓存", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    // Stores the consent so later cache requests off WiFi skip
                                    // this dialog.
                                    PrefsUtils.getInstance().putInt("download_setting", 1);
                                    cacheBook();
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.tv_add_shelve:
                if (bookDetail == null) {
                    ToastUtils.show(context, "正在获取数据，请稍候");
                    return;
                }
                // The button's current label decides the action, so it must equal one of the two
                // string resources; any other text does nothing.
                String shelfStatus = mTvAddShelf.getText().toString();
                if (getString(R.string.s_add_shelf).equals(shelfStatus)) {
                    MobclickAgent.onEvent(this, "addBook", "添加书架");
                    CollBookBean collBook = CollBookConverter.toCollBook(bookDetail);
                    ((BookDetailPresenterImpl) presenter).addToShelf(collBook, true);
                } else if (getString(R.string.s_remove_shelf).equals(shelfStatus)) {
                    MobclickAgent.onEvent(this, "removeBook", "删除书架");
                    // Removal sends a bare bean carrying only _id.
                    CollBookBean collBook = new CollBookBean();
                    collBook.set_id(String.valueOf(bookDetail.getId()));
                    LoadingUtils.showLoading(context);
                    ((BookDetailPresenterImpl) presenter).removeFromShelf(collBook);
                }
                break;
            case R.id.tv_start_read:
                if (bookDetail == null) {
                    ToastUtils.show(context, "正在获取数据，请稍候");
                    return;
                }
                MobclickAgent.onEvent(context, "readBook", "立即阅读");
                ((BookDetailPresenterImpl) presenter).loadLocalBook(String.valueOf(bookId), true);
                break;
        }
    }


    /**
     * Does nothing if the detail has not loaded; the result comes back through showCacheState.
     */
    private void cacheBook() {
        if (bookDetail != null) {
            LoadingUtils.showLoading(context);
            CollBookBean collBook = CollBookConverter.toCollBook(bookDetail);
            ((BookDetailPresenterImpl) presenter).loadCachedChapters(collBook);
        }
    }

    @Override
    public void showLike(boolean isLike) {
        LoadingUtils.dismissLoading();
        if (isLike) {
            ToastUtils.show(context, "点赞成功");
        } else {
            ToastUtils.show(context, "取消点赞成功");
        }
    }

    @Override
    public void showLikeError(int statusCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showCacheState(boolean needDownload, String tip, CollBookBean collBookBean) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, tip);
        // When a download is needed, the book is queued, put on the shelf without a toast, and the
        // download screen is opened.
        if (needDownload) {
            DownloadActivity.addDownloadTask(context, collBookBean);
            ((BookDetailPresenterImpl) presenter).addToShelf(collBookBean, false);
            startActivity(new Intent(context, DownloadActivity.class));
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.showLoading(context);
    }

    /**
     * A user who is not logged in is sent to the login screen instead; the like result arrives in
     * showLike or showLikeError.
     */
    public void likeComment(String commentId) {
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else {
            LoadingUtils.showLoading(context);
            ((BookDetailPresenterImpl) presenter).likeComment(commentId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentChange(CommentChangeEvent event) {
        if (adapter != null) {
            adapter.onCommentChanged(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBookShelf(AddBookShelfEvent event) {
        // Ignores events for other books by comparing the ids as strings, and ignores all events
        // before the detail loads.
        if (bookDetail != null && event.getBookId().equals(String.valueOf(bookDetail.getId()))) {
            mTvAddShelf.setText(R.string.s_remove_shelf);
            adapter.setFromShelf(true);
        }
    }
}
