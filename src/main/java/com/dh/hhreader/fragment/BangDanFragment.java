package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.adapter.BangDanAdapter;
import com.dh.hhreader.bean.BangdanBean;
import com.dh.hhreader.mvp.BangdanContract;
import com.dh.hhreader.mvp.BangdanPresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import xyz.tongxiao.txxs.R;

/**
 * Shows the ranking list. Both the first load and the callback set in initView request the
 * "all"/"week" ranking.
 */
public class BangDanFragment extends BaseMVPFragment implements BangdanContract.BangdanView {
    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private BangDanAdapter adapter;

    private boolean firstLoad = true;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bang_dan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout.a(new ClassicsHeader(context));
        mSmartRefreshLayout.a(false);
        mSmartRefreshLayout.b(true);
        mSmartRefreshLayout.a(new c() {
            @Override
            public void a_(j refreshLayout) {
                ((BangdanPresenterImpl)presenter).loadBangdan("all","week");
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BangDanAdapter(context);
        mRv.setAdapter(adapter);
    }

    public void setFirstLoad(boolean load){
        firstLoad = load;
    }

    /**
     * Runs only while firstLoad is true, and clears it before the request. A failed load is
     * therefore not retried here until setFirstLoad(true).
     */
    public void loadData(boolean showLoading){
        if(firstLoad){
            firstLoad = false;

            if(showLoading){
                LoadingUtils.showLoading(context);
            }

            ((BangdanPresenterImpl)presenter).loadBangdan("all","week");
        }
    }

    protected BangdanPresenterImpl newPresenter() {
        return new BangdanPresenterImpl();
    }

    @Override
    public void onLoadBangdan(String action, String type) {

    }

    @Override
    public void showBangdan(BangdanBean bangdanBean) {
        LoadingUtils.dismissLoading();
        mSmartRefreshLayout.g();
        adapter.setBangDanBean(bangdanBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String msg) {
        // Success and error both make the same two calls before their own work, dismissing the
        // loading shown by loadData.
        LoadingUtils.dismissLoading();
        mSmartRefreshLayout.g();
        ToastUtils.show(context,msg);
    }
}
