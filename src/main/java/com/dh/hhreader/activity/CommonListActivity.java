/*
 * Base for paged list screens. It sets up a SmartRefreshLayout with pull-to-refresh and auto
 * load-more, plus a vertical RecyclerView, and leaves the actual loading and the adapter to
 * subclasses. A refresh resets page to 1 and a load-more increments it before the subclass hook
 * runs, so subclasses read page as the page to fetch. loadingMore records which of the two ran
 * last, so finishRefreshing stops the right indicator.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import xyz.tongxiao.txxs.R;

public abstract class CommonListActivity<T extends BaseMvpContract.Presenter> extends BaseMVPActivity<T> {

    @BindView(R.id.recyclerView)
    public RecyclerView mRv;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    public RecyclerView.Adapter adapter;

    /**
     * 页码
     */
    public int page = 1;

    /**
     * True after a load-more and false after a refresh. finishRefreshing reads it.
     */
    public boolean loadingMore;


    @Override
    public void initViews() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset before the subclass hook runs. For example, after two load-mores
                // page is 3, and a refresh sets it back to 1 for the request the hook then makes.
                page = 1;
                loadingMore = false;
                CommonListActivity.this.onRefresh(refreshLayout);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before onLoadMore, so the subclass sees the next page number.
                // Starting from 1, the first load-more fetches page 2.
                page++;
                loadingMore = true;
                CommonListActivity.this.onLoadMore(refreshLayout);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter is called once, here, and the result is kept in adapter for subclasses to
        // use.
        adapter = createAdapter();
        mRv.setAdapter(adapter);
    }

    /**
     * Calls finishLoadMore() after a load more and finishRefresh() after a refresh, going by the
     * flag set by the last action.
     */
    public void finishRefreshing () {
        if (loadingMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }


    public abstract void onRefresh(RefreshLayout refreshLayout);

    public abstract void onLoadMore(RefreshLayout refreshLayout);

    public abstract RecyclerView.Adapter createAdapter();

}
