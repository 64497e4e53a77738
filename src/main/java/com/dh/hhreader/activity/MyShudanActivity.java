/*
 * Two-page screen for the user's own book lists and collected book lists, with a CommonTabLayout
 * and a ViewPager kept in step both ways. Reloads are lazy: a page that is not visible gets a
 * needLoad flag, and the page-change listener clears the flag, shows the loading spinner and loads
 * when that page is next selected. Creating a list (an activity result), an edit result that
 * carries an id, and EventBus events of type 4 each either reload the visible page at once or flag
 * the page for later. The EventBus subscription opens in initData and closes in onDestroy.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.hhreader.bean.CommonBean;
import com.dh.hhreader.bean.TabEntity;
import com.dh.hhreader.fragment.CommonListFragment;
import com.dh.hhreader.fragment.MyCollectShudanFragment;
import com.dh.hhreader.fragment.MyShudanFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

/**
 * Desc 我的书单
 */

public class MyShudanActivity extends BaseMVPActivity<BaseMvpContract.BasePresenter> {
    /**
     * Request codes used to tell the two kinds of result apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_SHUDAN = 25;
    private static final int REQUEST_CODE_EDIT_SHUDAN = 27;

    /**
     * Its size is the pager's page count, so a new title also needs a matching branch in
     * ShudanPagerAdapter.getItem, which returns null for any position other than 0 or 1.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shudan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] titles = new String[]{"我的书单", "收藏书单"};
        for (String title : titles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }

        // Paired with the unregister in onDestroy; without it onEvent never receives CommonBean
        // posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        // Tab data is set before the listeners and the pager adapter are attached.
        mTabLayout.setTabData(tabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and the page listener then moves the tab, so both
                // stay in step whichever one the user touches.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                // Finds the fragment already attached at this pager position; if the lookup
                // returns nothing or another type, both instanceof checks fail and no load runs.
                Fragment view = FragmentUtils.getFragment(getSupportFragmentManager(), R.id.viewPager, position);
                if (view instanceof MyShudanFragment) {
                    MyShudanFragment fragment = (MyShudanFragment) view;
                    // The flag is cleared before loading so selecting the page again does not
                    // repeat the request.
                    if (fragment.isNeedLoad()) {
                        fragment.setNeedLoad(false);
                        LoadingUtils.showLoading(context);
                        fragment.loadData();
                    }
                } else if (view instanceof MyCollectShudanFragment) {
                    MyCollectShudanFragment fragment = (MyCollectShudanFragment) view;
                    if (fragment.isNeedLoad()) {
                        fragment.setNeedLoad(false);
                        LoadingUtils.showLoading(context);
                        fragment.loadData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter is attached last, after both listeners are in place.
        ShudanPagerAdapter adapter = new ShudanPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

    }


    @OnClick({R.id.tv_create_shudan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_shudan:
                startActivityForResult(new Intent(context, CreateShudanActivity.class), REQUEST_CODE_CREATE_SHUDAN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful create, only the visible page reloads now; every other page is
        // flagged and reloads when it is next selected.
        if (requestCode == REQUEST_CODE_CREATE_SHUDAN && resultCode == RESULT_OK) {
            int current = mViewPager.getCurrentItem();
            if (mViewPager.getAdapter() != null) {
                int count = mViewPager.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    Fragment view = FragmentUtils.getFragment(getSupportFragmentManager(), R.id.viewPager, i);
                    if (current == i) {
                        if (view instanceof MyShudanFragment) {
                            MyShudanFragment fragment = (MyShudanFragment) view;
                            LoadingUtils.showLoading(context);
                            fragment.loadData();
                        } else if (view instanceof MyCollectShudanFragment) {
                            MyCollectShudanFragment fragment = (MyCollectShudanFragment) view;
                            LoadingUtils.showLoading(context);
                            fragment.loadData();
                        }
                    } else {
                        if (view instanceof MyShudanFragment) {
                            MyShudanFragment fragment = (MyShudanFragment) view;
                            fragment.setNeedLoad(true);
                        } else if (view instanceof MyCollectShudanFragment) {
                            MyCollectShudanFragment fragment = (MyCollectShudanFragment) view;
                            fragment.setNeedLoad(true);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_EDIT_SHUDAN && resultCode == RESULT_OK) {
            if (data != null) {
                String id = data.getStringExtra("id");
                Fragment view = FragmentUtils.getFragment(getSupportFragmentManager(), R.id.viewPager, 0);
                if (view instanceof MyShudanFragment) {
                    MyShudanFragment fragment = (MyShudanFragment) view;
                    fragment.removeShudan(id);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonBean commonBean) {
        // Only page 0, the own-lists page, is touched: shown, it reloads at once; while another
        // page is shown it is flagged and reloads when next selected.
        if (commonBean.getType() == 4) {
            int position = mViewPager.getCurrentItem();
            Fragment view = FragmentUtils.getFragment(getSupportFragmentManager(), R.id.viewPager, 0);
            if (position == 0) {
                if (view instanceof MyShudanFragment) {
                    MyShudanFragment fragment = (MyShudanFragment) view;
                    LoadingUtils.showLoading(context);
                    fragment.loadData();
                } else if (view instanceof MyCollectShudanFragment) {
                    MyCollectShudanFragment fragment = (MyCollectShudanFragment) view;
                    LoadingUtils.showLoading(context);
                    fragment.loadData();
                }
            } else {
                if (view instanceof MyShudanFragment) {
                    MyShudanFragment fragment = (MyShudanFragment) view;
                    fragment.setNeedLoad(true);
                } else if (view instanceof MyCollectShudanFragment) {
                    MyCollectShudanFragment fragment = (MyCollectShudanFragment) view;
                    fragment.setNeedLoad(true);
                }
            }
        }
    }

    /**
     * Builds page 0 as MyShudanFragment and page 1 as MyCollectShudanFragment, each given its
     * index in a "position" argument.
     */
    class ShudanPagerAdapter extends FragmentPagerAdapter {
        public ShudanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CommonListFragment fragment = null;
            if (position == 0) {
                MyShudanFragment f = new MyShudanFragment();
                fragment = f;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                f.setArguments(bundle);
            } else if (position == 1) {
                MyCollectShudanFragment f = new MyCollectShudanFragment();
                fragment = f;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                f.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because CommonTabLayout takes its labels from tabEntities.
            return "";
        }
    }

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        // There is no presenter for this screen; all loading is done through the page fragments.
        return null;
    }
}
