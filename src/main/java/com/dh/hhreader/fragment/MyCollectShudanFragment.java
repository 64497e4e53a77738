/*
 * Shows a RecyclerView list of book lists whose source depends on the position argument: 0 asks
 * ShudanPresenter for a page of 20 through loadShudans, and 1 asks for collected lists through
 * loadShudanCollects. Refresh resets pageIndex to 0 and load more reuses loadData. Answers for
 * collected lists arrive in showShudanCollect, which clears or extends the shared shudans list and
 * steps pageIndex back after an empty page or an error. Tapping a row opens ShudanDetailActivity
 * for that row's id.
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.activity.ShudanDetailActivity;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.bean.ShudanCollectBean;
import com.dh.hhreader.mvp.ShudanContract;
import com.dh.hhreader.mvp.ShudanPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class MyCollectShudanFragment extends CommonListFragment implements ShudanContract.View {

    private int position;
    private boolean needLoad = true;

    private List<ShudanCollectBean.ListBean> shudans = new ArrayList<>();

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The adapter reads the shudans field directly, so the click handler and showShudanCollect
        // work on the same list it shows.
        CommonAdapter<ShudanCollectBean.ListBean> adapter = new CommonAdapter<ShudanCollectBean.ListBean>(context, R.layout.item_shudan, shudans) {
            @Override
            protected void convert(ViewHolder holder, final ShudanCollectBean.ListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getTitle());
                holder.setText(R.id.tv_creator, "创建人：" + bean.getUserName());
                holder.setText(R.id.tv_book_count, String.format("共%1$d本书", bean.getBookCount()));
                ImageView ivCover = holder.getView(R.id.iv_cover);
                ImageLoader.load(context, BookUtils.buildImageUrl(bean.getCover()), ivCover, R.mipmap.default_mask);
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The tapped position indexes shudans, and that row's booklist id goes through
                // Long.valueOf before the detail screen is opened with 0 as the third argument.
                ShudanDetailActivity.startWithId(context, Long.valueOf(shudans.get(position).getBooklistId()), 0);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Turns load more back on, since an earlier answer may have disabled it, and restarts from
        // the first page.
        mSmartRefreshLayout.setEnableLoadMore(true);
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    protected ShudanPresenter newPresenter() {
        return new ShudanPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments position stays 0, which selects the paged source in loadData.
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
        }
        pageIndex = 0;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Only position 0 loads on creation, and it clears its pending-load flag.
        if (position == 0) {
            needLoad = false;
            LoadingUtils.showLoading(context);
            loadData();
        }
    }

    public void loadData() {
        // Any position other than 0 or 1 sends no request.
        if (position == 0) {
            ((ShudanPresenter) presenter).loadShudans(pageIndex, 20);
        } else if (position == 1) {
            ((ShudanPresenter) presenter).loadShudanCollects();
        }
    }


    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    public void showShudan(ShudanBean result) {

    }

    @Override
    public void showShudanError(int errCode, String message) {

    }

    @Override
    public void showShudanCollect(ShudanCollectBean result) {
        finishRefreshing();
        LoadingUtils.dismissLoading();

        List<ShudanCollectBean.ListBean> list = result.getList();
        // A refresh answer replaces the list, while a load more answer appends to it.
        if (!isLoadMore) {
            shudans.clear();
        }
        // An empty page after the first steps pageIndex back, for example from 2 to 1, so the next
        // load more uses the lower index again instead of moving past it.
        if (pageIndex > 0 && list.size() == 0) {
            pageIndex--;
        }
        shudans.addAll(list);

        // Load more stops only when the list size equals the reported total exactly.
        if (shudans.size() == result.getTotal()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShudanCollectError(int errCode, String message) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // A failed request also steps pageIndex back when it is above 0, matching the empty-page
        // rule in showShudanCollect.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void showError(String code, String msg) {

    }

    /**
     * needLoad is set false by initView for position 0 and otherwise changes only through
     * setNeedLoad; callers read it here.
     */
    public boolean isNeedLoad() {
        return needLoad;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
