/*
 * Shows one ranked list of books from MoreBookPresenterImpl in a refreshable, pageable list, and
 * opens a book's detail page on tap. The arguments read in initData pick the category and, through
 * DURATIONS, the period. loadData sends both with the base class's pageIndex, and the presenter
 * answers through showMoreBooks or showError. The books list is the same object the adapter
 * displays, so results are written into it in place and taps index into it directly. Only position
 * 0 starts loading itself; the needLoad flag lets the hosting activity tell whether another page
 * still needs its first load.
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.MoreBookData;
import com.dh.hhreader.mvp.MoreBookContract;
import com.dh.hhreader.mvp.MoreBookPresenterImpl;
import com.dh.hhreader.utils.BookUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * One page of the rankings ("more"): the week, month or total ranking of the "type" argument,
 * chosen by the "position" argument (0, 1, 2). Page 0 loads itself; the others load when
 * BangdanMoreActivity selects them.
 */
public class WeekBangdanFragment extends CommonListFragment<MoreBookPresenterImpl> implements MoreBookContract.MoreBookView {

    /**
     * Indexed by position: 0 asks for week, 1 for month, 2 for total; any other position makes
     * loadData throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] DURATIONS = {"week", "month", "total"};

    private String type;
    private int position;

    /**
     * True until the first load has been started.
     */
    private boolean needLoad = true;

    private List<BookCommonBean> books = new ArrayList<>();

    @Override
    protected MoreBookPresenterImpl createPresenter() {
        return new MoreBookPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays null and position stays 0, so the page loads the week
            // list with no category.
            type = bundle.getString("type");
            position = bundle.getInt("position");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The activity's page listener does not fire for the first page, so it loads here.
        if (position == 0) {
            needLoad = false;
            // The loading indicator shown here is dismissed in both showMoreBooks and showError.
            LoadingUtils.showLoading(context);
            loadData();
        }
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public void loadData() {
        // Sends whatever pageIndex holds at this moment, since onRefresh and onLoadMore both come
        // here unchanged; this class itself only steps pageIndex back, in the callbacks below.
        presenter.loadMoreBooks(type, DURATIONS[position], pageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        CommonAdapter<BookCommonBean> adapter = new CommonAdapter<BookCommonBean>(context, R.layout.item_book_tag, books) {
            // The position parameter here is the row index and hides the fragment's position
            // field.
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
                ImageLoader.load(mContext, BookUtils.buildImageUrl(bookCommon.getImg()), ivCover, R.mipmap.default_mask);
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Works because the adapter was built over this same books list, so row indexes
                // match list indexes.
                BookDetailActivity.start(context, books.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }

    @Override
    public void showMoreBooks(MoreBookData moreBookData) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // An empty later page steps pageIndex back so the next load-more asks for it again.
        if (pageIndex > 1 && moreBookData.getBooks().size() == 0) {
            // Example: page 3 coming back empty sets pageIndex to 2.
            pageIndex--;
        }
        // A refresh replaces the list and a load-more appends to it.
        if (!isLoadMore) {
            // Cleared and refilled rather than replaced, because the adapter holds a reference to
            // this list.
            books.clear();
        }
        books.addAll(moreBookData.getBooks());
        // Load-more stays available only while the server reports further pages.
        mSmartRefreshLayout.setEnableLoadMore(moreBookData.isHasNext());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int httpCode, String errorMessage) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        ToastUtils.show(context, errorMessage);
        // A failed later page is stepped back so a retry requests it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void showError(String code, String msg) {
    }
}
