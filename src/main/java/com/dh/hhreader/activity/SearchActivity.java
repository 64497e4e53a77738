/*
 * Runs the book search screen: a hot-search grid, a row of past-search tags, and a paged result
 * list with pull-to-refresh and load-more. initViews sets up the refresh layout, both adapters and
 * the keyboard search action, then asks SearchPresenter for hot searches and history. The
 * presenter answers through the show* callbacks, which copy data into the lists the adapters read
 * and then notify them. Every search path sets pageIndex and loadingMore before calling
 * searchBooks. showSearchResults and showSearchError read those two fields to decide whether to
 * replace or append results and which refresh animation to end.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.KeyboardUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.commonutilslib.decoration.GridSpacingItemDecoration;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.HotSearchBean;
import com.dh.hhreader.bean.SearchHistoryBean;
import com.dh.hhreader.mvp.SearchContract;
import com.dh.hhreader.mvp.SearchPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.view.MyViewGroupLimitRow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class SearchActivity extends BaseMVPActivity implements SearchContract.View {
    @BindView(R.id.recyclerView_hot)
    RecyclerView mRvHot;
    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.viewGroup_limitRow)
    MyViewGroupLimitRow mViewGroupLimitRow;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.layout_no_result)
    View mLayoutNoResult;
    @BindView(R.id.layout_hot_search)
    View mLayoutHotSearch;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    /**
     * Delegates to newPresenter, which a subclass can override; the casts to SearchPresenter below
     * require the result to be one.
     */
    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * These lists back the adapters built in initViews, so the callbacks clear and refill them in
     * place rather than assigning new lists.
     */
    private List<HotSearchBean> hotSearchList = new ArrayList<>();
    private List<BookCommonBean> searchBooks = new ArrayList<>();
    private CommonAdapter hotSearchAdapter, searchResultAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Paging state shared by all search paths: pageIndex is the last requested page, starting at
     * 1; keyword is the last submitted query; loadingMore records whether that request appends to
     * the results rather than replacing them.
     */
    private int pageIndex = 1;
    private String keyword = null;
    private boolean loadingMore;
    /**
     * 初始化子控件
     */
    @Override
    public void initViews() {
        mIvClose.setColorFilter(getResources().getColor(R.color.c_646464));
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh fetches page 1 of the current keyword again and marks the request as a
        // replace.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadingMore = false;
                ((SearchPresenter) presenter).searchBooks(keyword, pageIndex);
            }
        });
        // Load-more advances the page before requesting it; showSearchResults and showSearchError
        // step it back if that page is empty or fails.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadingMore = true;
                ((SearchPresenter) presenter).searchBooks(keyword, pageIndex);
            }
        });

        mRvHot.setLayoutManager(new GridLayoutManager(this, 2));
        mRvHot.addItemDecoration(new GridSpacingItemDecoration(0, DensityUtils.dp2px(this, 25.0F), 0, 0, 0, 0));
        hotSearchAdapter = new CommonAdapter<HotSearchBean>(this, R.layout.item_hot_search, hotSearchList) {
            @Override
            protected void convert(ViewHolder holder, HotSearchBean hotSearchBean, int position) {
                TextView tvSort = holder.getView(R.id.tv_sort);
                TextView tvSortName = holder.getView(R.id.tv_sort_name);
                View view = holder.getView(R.id.view);
                // The rank label is 1-based, so position 0 shows 1.
                tvSort.setText(String.valueOf(position + 1));
                tvSortName.setText(hotSearchBean.getName());
                // Hides the item's divider view on the last grid row. With 6 items, positions 4
                // and 5 are hidden; with 5 items, only position 4, which sits alone on the third
                // row. Every other item shows the divider again, because views are recycled.
                if (hotSearchList.size() % 2 == 0) {
                    if (position == hotSearchList.size() - 1 || position == hotSearchList.size() - 2) {
                        ViewUtils.hide(view);
                    } else {
                        ViewUtils.show(view);
                    }
                } else if (hotSearchList.size() % 2 == 1) {
                    if (position == hotSearchList.size() - 1) {
                        ViewUtils.hide(view);
                    } else {
                        ViewUtils.show(view);
                    }
                }

            }
        };
        hotSearchAdapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the book detail for this hot-search entry's id; long presses are not
                // consumed.
                HotSearchBean hotSearchBean = hotSearchList.get(position);
                BookDetailActivity.start(context, hotSearchBean.getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvHot.setAdapter(hotSearchAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter = new CommonAdapter<BookCommonBean>(this, R.layout.item_book_tag, searchBooks) {
            @Override
            protected void convert(ViewHolder holder, BookCommonBean bookCommonBean, int position) {
                holder.setText(R.id.tv_book_name, bookCommonBean.getName());
                holder.setText(R.id.tv_description, bookCommonBean.getDesc());
                holder.setText(R.id.tv_author, bookCommonBean.getAuthor());
                // The score view is always hidden in search results.
                ViewUtils.hide(holder.getView(R.id.tv_score));
                holder.setText(R.id.tv_type, bookCommonBean.getcName());
                ImageView imageView = holder.getView(R.id.iv_cover);
                // The cover URL is built from the image field through BookUtils, with default_mask
                // as the placeholder.
                ImageLoader.load(mContext, BookUtils.buildImageUrl(bookCommonBean.getImg()), imageView, R.mipmap.default_mask);
            }
        };
        searchResultAdapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookCommonBean bookCommonBean = searchBooks.get(position);
                BookDetailActivity.start(context, bookCommonBean.getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        mRv.setAdapter(searchResultAdapter);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local shadows the keyword field, hence the qualified assignment below;
                    // input that is empty after trimming only shows a toast.
                    String keyword = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show(context, "请输入搜索内容");
                    } else {
                        // A new query starts at page 1 as a replace. It records an analytics
                        // event, hides the keyboard and shows loading, then searches and saves the
                        // keyword to history.
                        pageIndex = 1;
                        loadingMore = false;
                        SearchActivity.this.keyword = keyword;
                        MobclickAgent.onEvent(context, "search", "搜索");
                        KeyboardUtils.hideKeyboard(context, mEtSearch);
                        LoadingUtils.showLoading(context);
                        ((SearchPresenter) presenter).searchBooks(keyword, pageIndex);
                        ((SearchPresenter) presenter).saveHistory(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        ((SearchPresenter) presenter).loadHotSearch();
        ((SearchPresenter) presenter).loadSearchHistory();
    }

    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }
    @Override
    public void showHotSearch(List<HotSearchBean> hotSearchBeanList) {
        // Dismisses the loading that iv_change shows, then refills the list in place; the adapter
        // is notified only if initViews has already built it.
        LoadingUtils.dismissLoading();
        hotSearchList.clear();
        hotSearchList.addAll(hotSearchBeanList);
        if (hotSearchAdapter != null) {
            hotSearchAdapter.notifyDataSetChanged();
        }
    }

    private List<SearchHistoryBean> historyList = new ArrayList<>();

    @Override
    public void showSearchHistory(List<SearchHistoryBean> historyBeanList) {
        historyList.clear();
        historyList.addAll(historyBeanList);
        refreshHistoryTags();
    }

    /**
     * Rebuilds the whole tag row from historyList. Each tag's views carry their list index as a
     * tag so the click handlers can find the bean. Those indexes stay valid because this method
     * runs every time this class changes historyList.
     */
    private void refreshHistoryTags() {
        mViewGroupLimitRow.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < historyList.size(); i++) {
            SearchHistoryBean searchHistoryBean = historyList.get(i);
            View view = inflater.inflate(R.layout.item_history, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            ImageView ivHistoryItemDelete = view.findViewById(R.id.iv_history_item_delete);
            tvName.setTag(i);
            ivHistoryItemDelete.setTag(i);
            ivHistoryItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the presenter to delete by id; the list and the row are updated later,
                    // in showHistoryDeleted.
                    int index = (Integer) view.getTag();
                    SearchHistoryBean historyBean = historyList.get(index);
                    ((SearchPresenter) presenter).deleteHistory(historyBean.getId());
                }
            });
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    // Tapping a tag reruns that search from page 1 as a replace. Unlike the search
                    // box, it neither saves history again nor shows loading.
                    KeyboardUtils.hideKeyboard(context, mEtSearch);
                    SearchHistoryBean historyBean = historyList.get(index);
                    keyword = historyBean.getName();
                    pageIndex = 1;
                    loadingMore = false;
                    ((SearchPresenter) presenter).searchBooks(keyword, pageIndex);
                }
            });
            tvName.setText(searchHistoryBean.getName());
            mViewGroupLimitRow.addView(view);
        }
    }

    @Override
    public void showSearchResults(List<BookCommonBean> bookBeanList) {
        // Ends whichever of refresh or load-more started this request, as chosen by loadingMore.
        LoadingUtils.dismissLoading();
        finishRefresh();
        // A refresh or a new query replaces the list; a load-more appends to it.
        if (!loadingMore) {
            searchBooks.clear();
        }
        searchBooks.addAll(bookBeanList);
        // An empty page beyond the first steps pageIndex back. For example, if page 3 comes back
        // empty, the next load-more asks for page 3 again rather than page 4.
        if (pageIndex > 1 && bookBeanList.size() == 0) {
            pageIndex--;
        }
        // With no results at all, the no-result layout takes the list's place; otherwise the list
        // shows. The hot-search section is hidden in both cases.
        if (searchBooks.size() == 0) {
            ViewUtils.hide(mLayoutHotSearch, mSmartRefreshLayout);
            ViewUtils.show(mLayoutNoResult);
        } else {
            ViewUtils.hide(mLayoutHotSearch, mLayoutNoResult);
            ViewUtils.show(mSmartRefreshLayout);
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchError(int statusCode, String result) {
        LoadingUtils.dismissLoading();
        finishRefresh();
        ToastUtils.show(context, result);
        // A failed page is rolled back the same way, so a retry requests it again; page 1 stays at
        // 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void showHistoryDeleted(long historyId) {
        // An id of -1 empties the tag row. Any other id removes the first matching entry from
        // historyList and rebuilds the row, which renumbers the index tags.
        if (historyId != -1) {
            for (int i = 0; i < historyList.size(); i++) {
                SearchHistoryBean historyBean = historyList.get(i);
                if (historyBean.getId() == historyId) {
                    historyList.remove(i);
                    break;
                }
            }
            refreshHistoryTags();
        } else {
            mViewGroupLimitRow.removeAllViews();
        }
    }

    @Override
    public void showError(String code, String msg) {
    }

    /**
     * Must run while loadingMore still holds the value from the request being answered, since that
     * value picks which animation to stop.
     */
    private void finishRefresh() {
        if (loadingMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Handles the three views bound in SearchActivity_ViewBinding. iv_change reloads hot searches
     * with loading shown, iv_delete asks the presenter to clear history, and tv_confirm runs the
     * same new-search path as the keyboard action.
     */
    @OnClick({R.id.iv_delete, R.id.iv_change, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change:
                LoadingUtils.showLoading(context);
                ((SearchPresenter) presenter).loadHotSearch();
                break;
            case R.id.iv_delete:
                ((SearchPresenter) presenter).clearHistory();
                break;

            case R.id.tv_confirm:
                String keyword = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(context, "请输入搜索内容");
                } else {
                    pageIndex = 1;
                    loadingMore = false;
                    SearchActivity.this.keyword = keyword;
                    MobclickAgent.onEvent(context, "search", "搜索");
                    KeyboardUtils.hideKeyboard(context, mEtSearch);
                    LoadingUtils.showLoading(context);
                    ((SearchPresenter) presenter).searchBooks(keyword, pageIndex);
                    ((SearchPresenter) presenter).saveHistory(keyword);
                }
                break;
        }
    }
}
