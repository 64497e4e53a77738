/*
 * Placeholder list screen for the user's book reviews: it plugs a presenter, a layout and an item
 * adapter into CommonListActivity, but the data, item binding, refresh and error callbacks
 * currently do nothing.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.bean.MyBookCommentData;
import com.dh.hhreader.mvp.MyBookCommentPresenter;
import com.dh.hhreader.mvp.ViewApi;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * @desc 我的书评
 */

public class MyBookCommentActivity extends CommonListActivity implements ViewApi {

    /**
     * Backing list handed to the adapter in createAdapter; nothing in this class fills it yet, so
     * the list shows no rows.
     */
    private List<MyBookCommentData> comments = new ArrayList<>();

    /**
     * Delegates to the protected factory below so a subclass can supply a different
     * MyBookCommentPresenter without overriding createPresenter itself.
     */
    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return createBookCommentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<MyBookCommentData>(context,
                R.layout.item_my_book_comment, comments) {
            @Override
            protected void convert(ViewHolder viewHolder, MyBookCommentData myBookCommentData, int i) {

            }
        };
    }

    @Override
    public void showError(String code, String message) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    protected MyBookCommentPresenter createBookCommentPresenter() {
        return new MyBookCommentPresenter();
    }

}
