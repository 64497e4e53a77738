/*
 * Shows reviews in the list screen that CommonListActivity provides, supplying the activity_review
 * layout and a ReviewAdapter over this class's own list. Refresh, load-more and initData do
 * nothing, and createPresenter returns null.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.adapter.ReviewAdapter;
import com.dh.hhreader.bean.ReviewBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class ReviewActivity extends CommonListActivity<BaseMvpContract.Presenter> {

    /**
     * Passed to ReviewAdapter when the adapter is created; it starts empty.
     */
    private List<ReviewBean> reviews = new ArrayList<>();

    @Override
    protected BaseMvpContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_review;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new ReviewAdapter(this, reviews);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
