/*
 * Shows a paged list of books for a listing type passed in the intent, such as recommended, hot,
 * new or ranked, and opens the detail page for a tapped book. loadBooks turns the type (and, for
 * "vote", a category id) into a header title and a presenter request for the inherited page
 * counter, and both refresh and load-more call it. showMoreBooks replaces or extends the shared
 * books list, depending on whether more is being loaded, and turns load-more off when the server
 * reports no next page.
 */
package com.dh.hhreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.MoreBookData;
import com.dh.hhreader.mvp.MoreBookPageContract;
import com.dh.hhreader.mvp.MoreBookPagePresenterImpl;
import com.dh.hhreader.utils.BookUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class BookTagActivity extends CommonListActivity implements MoreBookPageContract.MoreBookPageView {

    /**
     * Backing list shared with the adapter; it is changed in place so the adapter shows the new
     * items after notifyDataSetChanged.
     */
    private List<BookCommonBean> books = new ArrayList<>();
    /**
     * Listing key that selects the title and the request in loadBooks.
     */
    private String type;
    /**
     * Read only for the "vote" type; 0 when the caller used the one-argument start.
     */
    private int categoryId;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return buildAdapter();
    }

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, BookTagActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The category id is stored under "id" and read back as categoryId.
     */
    public static void start(Context context, String type, int categoryId) {
        Intent intent = new Intent(context, BookTagActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", categoryId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_tag;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        categoryId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Hidden again in showMoreBooks or showError.
        LoadingUtils.showLoading(this);
        loadBooks();
    }

    private void loadBooks() {
        // Each type sets the header title and requests the current page; these first types sort by
        // "month".
        if ("commend".equals(type)) {
            mTvTitle.setText("重磅推荐");
            ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "month", page);
        } else if ("hot".equals(type)) {
            mTvTitle.setText("热门连载");
            ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "month", page);
        } else if ("new".equals(type)) {
            mTvTitle.setText("火热新书");
            ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "month", page);
        } else if ("over".equals(type)) {
            mTvTitle.setText("完本精选");
            ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "month", page);
        } else if ("collect".equals(type)) {
            mTvTitle.setText("精品");
            ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "total", page);
        } else if ("over".equals(type)) {
            mTvTitle.setText("完本");
            ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "total", page);
        } else if ("vote".equals(type)) {
            if (categoryId == 1) {
                mTvTitle.setText("玄幻");
                ((MoreBookPagePresenterImpl) presenter).loadMoreBooksPage(type, categoryId, page);
            } else if (categoryId == 3) {
                mTvTitle.setText("都市");
                ((MoreBookPagePresenterImpl) presenter).loadMoreBooksPage(type, categoryId, page);
            } else {
                mTvTitle.setText("排行");
                ((MoreBookPagePresenterImpl) presenter).loadMoreBooks(type, "total", page);
            }
        }
    }

    public CommonAdapter buildAdapter() {
        // Each row shows cover, name, description, author, category name, and the score with a "分"
        // suffix.
        CommonAdapter adapter = new CommonAdapter<BookCommonBean>(this, R.layout.item_book_tag, books) {
            @Override
            protected void convert(ViewHolder holder, BookCommonBean bookCommon, int position) {
                ImageView ivCover = holder.getView(R.id.iv_cover);
                TextView tvBookName = holder.getView(R.id.tv_book_name);
                TextView tvDescription = holder.getView(R.id.tv_description);
                TextView tvAuthor = holder.getView(R.id.tv_author);
                TextView tvType = holder.getView(R.id.tv_type);
                TextView tvScore = holder.getView(R.id.tv_score);
                tvBookName.setText(bookCommon.getName());
                tvDescription.setText(bookCommon.getDesc());
                tvAuthor.setText(bookCommon.getAuthor());
                tvType.setText(bookCommon.getcName());
                tvScore.setText(bookCommon.getScore() + "分");
                // The cover URL is built from the stored image path, and R.mipmap.default_mask is
                // passed along as the default image.
                ImageLoader.load(mContext, BookUtils.buildImageUrl(bookCommon.getImg()), ivCover, R.mipmap.default_mask);
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The adapter position indexes straight into books, the same list the adapter
                // renders.
                BookCommonBean bookCommon = books.get(position);
                BookDetailActivity.start(context, bookCommon.getId());
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh turns load-more back on after showMoreBooks switched it off at the last page.
        mSmartRefreshLayout.setEnableLoadMore(true);
        loadBooks();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadBooks();
    }

    protected MoreBookPagePresenterImpl newPresenter() {
        return new MoreBookPagePresenterImpl();
    }

    @Override
    public void showMoreBooks(MoreBookData bean) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // An empty later page steps the counter back by one, e.g. an empty page 3 leaves page at
        // 2.
        if (page > 1 && bean.getBooks().size() == 0) {
            page--;
        }
        // A refresh or first load replaces the list, and a load-more appends to it.
        if (!loadingMore) {
            books.clear();
        }
        books.addAll(bean.getBooks());
        // The last page has been reached, so load-more stays off until the next refresh.
        if (!bean.isHasNext()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int statusCode, String errorMsg) {
        finishRefreshing();
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
        // A failed later page is rolled back the same way as an empty one; page 1 is left alone.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showError(String code, String msg) {

    }
}
