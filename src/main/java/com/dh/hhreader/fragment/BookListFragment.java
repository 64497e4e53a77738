/*
 * Hosts four tabbed book-list pages inside a NavTabView and switches among them with child
 * fragment transactions. Each tab index maps to one BookListSubFragment, which is created on its
 * first selection and kept in subFragments, so later selections only hide and show it. selectedTab
 * follows tab clicks, and lazyLoad uses it to pick the one page that loads at once. The other
 * pages only get their needLoad flag set and fetch on their next showFragment. pendingLoad lets
 * lazyLoad act once for each setPendingLoad(true).
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.hhreader.listener.OnItemClickListener;
import com.dh.hhreader.view.NavTabView;

import xyz.tongxiao.txxs.R;

/**
 * 书单首页
 */
public class BookListFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.navTabView)
    NavTabView mNavTabView;

    /**
     * Keyed by tab index 0 to 3; an entry exists only after that tab has been shown once.
     */
    private SparseArray<BookListSubFragment> subFragments = new SparseArray<>();

    /**
     * Starts true, so the first lazyLoad call flags the pages; it is cleared there and set again
     * through setPendingLoad.
     */
    private boolean pendingLoad = true;

    private int selectedTab;

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        String[] titles = {"本周最热", "最多收藏", "最新发布", "小编推荐"};
        mNavTabView.setTabs(titles);
        mNavTabView.setNavTabClickListener(this);

        // Tab 0 is shown on entry, which matches the default value of selectedTab.
        showFragment(0);
    }

    /**
     * Every visit hides the other three. On its first visit a tab is created and added, and it
     * loads itself in initView. Later visits show this one and call loadData, which requests only
     * when the sub-fragment's needLoad flag is set.
     */
    private void showFragment(int position) {
        BookListSubFragment fragment = subFragments.get(position);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //隐藏其他显示的Fragment
        for (int i = 0; i < 4; i++) {
            if (position != i) {
                BookListSubFragment otherFragment = subFragments.get(i);
                if (otherFragment != null && otherFragment.isAdded()) {
                    transaction.hide(otherFragment);
                }
            }
        }
        if (fragment == null) {
            BookListSubFragment subFragment = new BookListSubFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            subFragment.setArguments(bundle);
            transaction.add(R.id.layout_container, subFragment)
                    .commitAllowingStateLoss();
            subFragments.put(position, subFragment);
        } else {
            //显示选中的Fragment
            if (fragment.isAdded()) {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragment.loadData();
        }
    }

    /**
     * called by BookMarketFragment when this page is selected or the pages are refreshed
     */
    public void lazyLoad() {
        // Example: after setPendingLoad(true), with tabs 0 and 2 created and tab 2 selected, both
        // get needLoad set but only tab 2 loads now, with the loading indicator; tab 0 loads when
        // it is next shown.
        if (pendingLoad) {
            pendingLoad = false;
            for (int i = 0; i < 4; i++) {
                BookListSubFragment fragment = subFragments.get(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.setNeedLoad(true);
                    if (i == selectedTab) {
                        LoadingUtils.showLoading(context);
                        fragment.loadData();
                    }
                }
            }
        }
    }


    @Override
    public void onItemClick(View view, int position, String tag) {
        // Recorded before showFragment so that a later lazyLoad targets the tab now on screen.
        selectedTab = position;

        showFragment(position);
    }
}
