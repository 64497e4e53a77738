/*
 * Lists shudan entries in a paged, pull-to-refresh RecyclerView set up by CommonListFragment. The
 * "position" argument picks the source: 0 pages through presenter.loadShudans 20 at a time, and 1
 * calls loadShudanCollects. Only position 0 starts loading when its view is created; for other
 * positions needLoad stays true. showShudan replaces or appends to shudanList depending on
 * isLoadMore, and turns load-more off once the list reaches the server's total.
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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

public class MyShudanFragment extends CommonListFragment<ShudanPresenter> implements ShudanContract.View {
    /**
     * Read from the arguments; stays 0 when none were given.
     */
    private int position;
    private boolean needLoad = true;
    /**
     * The same list backs the adapter, so every change must be followed by notifyDataSetChanged.
     */
    private List<ShudanBean.ListBean> shudanList = new ArrayList<>();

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
        // Each new instance starts from the first page.
        pageIndex = 0;
    }

    @Override
    public void showError(String code, String msg) {

    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // Only tab 0 loads eagerly and clears needLoad; other tabs wait for loadData to be called.
        if (position == 0) {
            needLoad = false;
            LoadingUtils.showLoading(context);
            loadData();
        }
    }

    public void loadData() {
        // A position other than 0 or 1 sends no request.
        if (position == 0) {
            presenter.loadShudans(pageIndex, 20);
        } else if (position == 1) {
            presenter.loadShudanCollects();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-enabled because showShudan may have turned load-more off when the previous list was
        // complete.
        mSmartRefreshLayout.setEnableLoadMore(true);
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        CommonAdapter<ShudanBean.ListBean> adapter = new CommonAdapter<ShudanBean.ListBean>(context, R.layout.item_shudan, shudanList) {
            @Override
            protected void convert(ViewHolder holder, ShudanBean.ListBean shudanBean, int position) {
                holder.setText(R.id.tv_name, shudanBean.getTitle());
                holder.setText(R.id.tv_creator, "创建人：" + shudanBean.getUserName());
                // Counts the books in the entry, e.g. 7 books gives "共7本书".
                holder.setText(R.id.tv_book_count, String.format("共%1$d本书", shudanBean.getBooks().size()));
                ImageView imageView = holder.getView(R.id.iv_cover);
                ImageLoader.load(mContext, BookUtils.buildImageUrl(shudanBean.getCover()), imageView, R.mipmap.default_mask);
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The click position indexes shudanList directly, which is also the adapter's
                // data.
                ShudanDetailActivity.startWithBean(context, shudanList.get(position), 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        return adapter;
    }


    @Override
    protected ShudanPresenter createPresenter() {
        return new ShudanPresenter();
    }


    /**
     * Removes only the first entry whose id, turned into a string, equals shudanId (id 42 matches
     * "42"); shudanId must be non-null or equals throws.
     */
    public void removeShudan(String shudanId) {
        for (int i = 0; i < shudanList.size(); i++) {
            if (shudanId.equals(String.valueOf(shudanList.get(i).getId()))) {
                shudanList.remove(i);
                break;
            }
        }
        // adapter is null until createAdapter has run, so there may be nothing to notify.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }


    @Override
    public void showShudan(ShudanBean shudan) {
        finishRefreshing();
        LoadingUtils.dismissLoading();
        List<ShudanBean.ListBean> list = shudan.getList();
        // A refresh replaces the list; a load-more appends to it.
        if (!isLoadMore) {
            shudanList.clear();
        }
        // e.g. a load of page 3 that returns nothing steps pageIndex back to 2.
        if (pageIndex > 0 && list.size() == 0) {//没有更多了
            pageIndex--;
        }
        shudanList.addAll(list);
        // e.g. with a total of 45, pages of 20, 20 and 5 bring the size to 45 and load-more is
        // turned off.
        if (shudanList.size() == shudan.getTotal()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShudanError(int code, String msg) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // The failed page is given back so that the next load-more uses the same index again.
        if (pageIndex > 0)
            pageIndex--;
    }

    @Override
    public void showShudanCollect(ShudanCollectBean shudanCollect) {
    }

    @Override
    public void showShudanCollectError(int code, String msg) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
