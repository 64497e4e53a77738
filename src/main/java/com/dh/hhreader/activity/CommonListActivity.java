package com.dh.hhreader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dh.commonlibrary.mvp.BaseMvpContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.a_2;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import xyz.tongxiao.txxs.R;

/**
 * Base class for paged lists. page and loadingMore are set before onRefresh or onLoadMore runs, so
 * subclasses can read them to build the request.
 */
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

    public boolean loadingMore;


    @Override
    public void initViews() {
        mSmartRefreshLayout.a(new ClassicsHeader(this));
        mSmartRefreshLayout.a(new ClassicsFooter(this));
        mSmartRefreshLayout.c(true);
        mSmartRefreshLayout.b(true);
        mSmartRefreshLayout.a(true);
        mSmartRefreshLayout.a(new c() {
            @Override
            public void a_(j refreshLayout) {
                // Pulling down always restarts from page 1.
                page = 1;
                loadingMore = false;
                onRefresh(refreshLayout);
            }
        });
        mSmartRefreshLayout.a(new a_2() {
            @Override
            public void a(j refreshLayout) {
                // The page is advanced before the call, so after the first page a load more asks
                // for page 2.
                page++;
                loadingMore = true;
                onLoadMore(refreshLayout);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        mRv.setAdapter(adapter);
    }

    /**
     * Calls h() after a load more and g() after a refresh, going by the flag set by the last
     * action.
     */
    public void finishRefreshing () {
        if (loadingMore) {
            mSmartRefreshLayout.h();
        } else {
            mSmartRefreshLayout.g();
        }
    }


    public abstract void onRefresh(j refreshLayout);

    public abstract void onLoadMore(j refreshLayout);

    public abstract RecyclerView.Adapter createAdapter();

}
