/*
 * Shows a ranking list in a pull-to-refresh RecyclerView and asks its presenter for the
 * "all"/"week" ranking on the first load and again on every pull. Results come back through
 * showBangdan or showError(int, String). Both close the loading dialog and end the refresh
 * animation, so the two load paths share one cleanup.
 */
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;

import xyz.tongxiao.txxs.R;

public class BangDanFragment extends BaseMVPFragment implements BangdanContract.BangdanView {
    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private BangDanAdapter adapter;

    /**
     * Gates loadData so that only its first call reaches the presenter; setFirstLoad(true) turns
     * the gate back on.
     */
    private boolean firstLoad = true;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        // Delegates to newPresenter, so presenter holds a BangdanPresenterImpl unless a subclass
        // overrides it, which keeps the casts below valid.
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
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Pull-to-refresh ignores firstLoad and always reloads; it shows no loading dialog because
        // the header animates instead.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
     * Must run after onCreateView, since presenter is set there. Example: calling loadData(true)
     * twice shows the dialog and loads once, and the second call does nothing.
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
    public void showError(String code, String msg) {

    }

    @Override
    public void showBangdan(BangdanBean bangdanBean) {
        LoadingUtils.dismissLoading();
        mSmartRefreshLayout.finishRefresh();
        // The adapter gets the whole bean and is refreshed in full, which replaces any earlier
        // list.
        adapter.setBangDanBean(bangdanBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String msg) {
        LoadingUtils.dismissLoading();
        mSmartRefreshLayout.finishRefresh();
        ToastUtils.show(context,msg);
    }
}
