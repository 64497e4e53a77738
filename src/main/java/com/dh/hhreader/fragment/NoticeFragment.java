/*
 * Shows a paged, pull-to-refresh list of notices of kind "notify" from NoticePresenter, 20 per
 * page. Loading starts as soon as the view is built, whatever "position" holds. showNotice
 * replaces or appends noticeList depending on isLoadMore and turns off load-more when the list
 * size equals the total. showError stops the spinner and the refresh and shows the message as a
 * toast.
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.TimeUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.bean.NoticeBean;
import com.dh.hhreader.mvp.NoticeContract;
import com.dh.hhreader.mvp.NoticePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class NoticeFragment extends CommonListFragment<NoticePresenter> implements NoticeContract.View {

    private int position;

    private boolean needLoad = true;
    /**
     * Backs the adapter; every change must be followed by notifyDataSetChanged.
     */
    private List<NoticeBean.ListBean> noticeList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
        }
        pageIndex = 0;

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Loading always starts here, so needLoad is cleared unconditionally.
        needLoad = false;
        LoadingUtils.showLoading(context);
        loadNotices();
    }

    public void loadNotices() {
        // Uses the current pageIndex, so paging depends on how that field is set before the call.
        presenter.loadNotices("notify", pageIndex, 20);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<NoticeBean.ListBean>(context, R.layout.item_notice, noticeList) {
            @Override
            protected void convert(ViewHolder holder, NoticeBean.ListBean notice, int position) {
                holder.setText(R.id.tv_title, notice.getTitle());
                holder.setText(R.id.tv_content, notice.getContent());
                // The raw createTime is passed through TimeUtils.formatTime for display.
                holder.setText(R.id.tv_time, TimeUtils.formatTime(notice.getCreateTime()));
            }
        };
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-enabled because showNotice may have turned load-more off when the earlier list was
        // complete.
        mSmartRefreshLayout.setEnableLoadMore(true);
        pageIndex = 0;
        loadNotices();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNotices();
    }

    @Override
    protected NoticePresenter createPresenter() {
        return new NoticePresenter();
    }


    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }


    @Override
    public void showError(String code, String msg) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // Unlike MyShudanFragment, an error is shown to the user as a toast.
        ToastUtils.show(context, msg);
    }

    @Override
    public void showNotice(NoticeBean notice) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // A refresh replaces the list; a load-more appends to it.
        if (!isLoadMore) {
            noticeList.clear();
        }
        noticeList.addAll(notice.getList());
        // e.g. a total of 30 is reached after pages of 20 and 10, and load-more is then turned
        // off.
        if (noticeList.size() == notice.getTotal()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
