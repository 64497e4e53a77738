/*
 * Base for paged list screens. initView installs a header and footer on the SmartRefreshLayout and
 * turns on refresh, load-more and automatic load-more. It also gives the RecyclerView a vertical
 * LinearLayoutManager and the adapter from createAdapter. The refresh listener resets pageIndex to
 * 1 and the load-more listener increments it. Each sets isLoadMore before calling the subclass
 * hook, so the hook reads the page to request and finishRefreshing later knows which indicator to
 * stop.
 */
package com.dh.hhreader.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import xyz.tongxiao.txxs.R;

public abstract class CommonListFragment<T extends BaseMvpContract.BasePresenter> extends BaseMVPFragment<T> {

    @BindView(R.id.recyclerView)
    public RecyclerView mRv;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    /**
     * One-based page counter, owned here but stepped back by subclasses when a page fails or comes
     * back empty.
     */
    public int pageIndex = 1;

    /**
     * True when the last request was a load-more and false after a refresh; it decides append
     * versus replace and which indicator finishRefreshing stops.
     */
    public boolean isLoadMore;

    public RecyclerView.Adapter adapter;

    @Override
    public void initView(View view) {
        ClassicsHeader header = createHeader();
        if (header == null) {
            header = new ClassicsHeader(context);
        }
        mSmartRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = createFooter();
        if (footer == null) {
            footer = new ClassicsFooter(context);
        }
        mSmartRefreshLayout.setRefreshFooter(footer);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                isLoadMore = false;
                CommonListFragment.this.onRefresh(refreshLayout);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                isLoadMore = true;
                CommonListFragment.this.onLoadMore(refreshLayout);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(context));
        // Kept in the field so that subclasses can notify it after their data changes.
        adapter = createAdapter();
        mRv.setAdapter(adapter);
    }

    public void finishRefreshing() {
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Returning null uses a default header.
     */
    public ClassicsHeader createHeader() {
        return null;
    }

    /**
     * Returning null uses a default footer.
     */
    public ClassicsFooter createFooter() {
        return null;
    }

    public abstract void onRefresh(RefreshLayout refreshLayout);

    public abstract void onLoadMore(RefreshLayout refreshLayout);

    public abstract RecyclerView.Adapter createAdapter();
}
