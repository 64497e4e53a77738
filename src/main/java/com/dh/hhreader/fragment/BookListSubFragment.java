/*
 * Shows one sorted, paged list of book lists for the tab index received through the "position"
 * argument, backed by a BookListPresenterImpl. loadData turns the index into a sort key and asks
 * the presenter for the current pageIndex; the presenter answers through showBookList or
 * showError. The needLoad flag lets one request through each time it is set. It starts true for
 * the first load in initView, and after that the parent BookListFragment or the refresh callbacks
 * set it again.
 */
package com.dh.hhreader.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.adapter.BookListAdapter;
import com.dh.hhreader.bean.BookListBean;
import com.dh.hhreader.mvp.BookListContract;
import com.dh.hhreader.mvp.BookListPresenterImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class BookListSubFragment extends CommonListFragment implements BookListContract.BookListView {

    private int position;

    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private List<BookListBean> books = new ArrayList<>();

    /**
     * Reset to false by each request, so repeated loadData calls from tab switches do nothing
     * until something sets it again.
     */
    private boolean needLoad = true;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newBookListPresenter();
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }

    @Override
    public void initView(View view) {
        // The base initView must run first, because it creates the adapter and wires the refresh
        // layout that the responses use.
        super.initView(view);

        LoadingUtils.showLoading(context);
        loadData();
    }

    public void loadData() {
        if (needLoad) {
            needLoad = false;
            // An index outside 0 to 3 leaves the sort empty, and the request is still sent.
            String sort = "";
            if (position == 0) {
                sort = "hot";
            } else if (position == 1) {
                sort = "collect";
            } else if (position == 2) {
                sort = "new";
            } else if (position == 3) {
                sort = "commend";
            }

            ((BookListPresenterImpl) presenter).loadBookList(sort, pageIndex);
        }
    }

    protected BookListPresenterImpl newBookListPresenter() {
        return new BookListPresenterImpl();
    }

    @Override
    public void showBookList(List<BookListBean> bookListBeans) {
        LoadingUtils.dismissLoading();
        finishRefreshing();

        // An empty page beyond the first means there is nothing more, so the counter steps back.
        // For example, pageIndex 3 returning nothing becomes 2, and the next load-more asks for
        // page 3 again.
        if (pageIndex > 1 && bookListBeans.size() == 0) {
            pageIndex--;
        }

        // A pull-to-refresh replaces the list, while a load-more appends to it.
        if (!isLoadMore) {
            books.clear();
        }
        books.addAll(bookListBeans);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int response, String msg) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        ToastUtils.show(context, msg);
        // Undoes the increment made when a load-more started, so the failed page is requested
        // again next time; on a refresh pageIndex is already 1 and stays 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void finishRefreshing() {
        // Uses this class's own mSmartRefreshLayout field, which its binding points at the same
        // layout id as the base class field.
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        BookListAdapter adapter = new BookListAdapter(context, books);
        // The tab index is passed to the adapter as its mode.
        adapter.setMode(position);
        return adapter;
    }

    @Override
    public ClassicsHeader createHeader() {
        ClassicsHeader header = new ClassicsHeader(context);
        header.setBackgroundColor(Color.WHITE);
        return header;
    }

    @Override
    public ClassicsFooter createFooter() {
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setBackgroundColor(Color.WHITE);
        return footer;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The base listener has already set pageIndex and isLoadMore, so setting needLoad here
        // makes loadData send the request for that page.
        needLoad = true;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        needLoad = true;
        loadData();
    }
}
