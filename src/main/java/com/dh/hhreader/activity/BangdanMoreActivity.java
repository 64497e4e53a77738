/*
 * Ranking screen with three tabs (周榜, 月榜, 总榜), each backed by a WeekBangdanFragment that receives
 * the intent's "type" and its own page position. Tab clicks move the ViewPager and page changes
 * move the tab strip, so the two stay in step. When a page is selected, its fragment is looked up
 * and loaded once, guarded by its needLoad flag.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.hhreader.bean.TabEntity;
import com.dh.hhreader.fragment.WeekBangdanFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import xyz.tongxiao.txxs.R;

/**
 * Description:排行榜
 */
public class BangdanMoreActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;  //榜单tablayout
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private String type;
    private String title;
    /**
     * Records the selected page.
     */
    private int currentPage = 0;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bangdan_more;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The number of tab entries also sets the adapter's page count, here 3.
        String[] tabTexts = new String[]{"周榜", "月榜", "总榜"};
        for (String tabText : tabTexts) {
            tabEntities.add(new TabEntity(tabText, 0, 0));
        }
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");

    }

    @Override
    public void initViews() {
        mTvTitle.setText(title);
        mTabLayout.setTabData(tabEntities);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection drives the pager, and onPageSelected drives the tab strip back.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                currentPage = position;
                // Looks up the existing fragment for this pager position through the support
                // FragmentManager.
                Fragment currentFragment = FragmentUtils.getFragment(getSupportFragmentManager(), R.id.viewPager, position);
                if (currentFragment instanceof WeekBangdanFragment) {
                    WeekBangdanFragment weekBangdanFragment = (WeekBangdanFragment) currentFragment;
                    // needLoad is cleared before loading, so selecting the same page again does
                    // not reload it.
                    if (weekBangdanFragment.isNeedLoad()) {
                        weekBangdanFragment.setNeedLoad(false);
                        LoadingUtils.showLoading(context);
                        weekBangdanFragment.loadData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 keeps all three pages alive, so each fragment is built once and keeps its
        // needLoad state.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter is set after the listeners. ViewPager does not call onPageSelected for the
        // first page when an adapter is set, so page 0 does not load through that listener.
        mViewPager.setAdapter(new BangdanPagerAdapter(getSupportFragmentManager()));
    }


    class BangdanPagerAdapter extends FragmentPagerAdapter {

        public BangdanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
            // position.
            WeekBangdanFragment weekBangdanFragment = new WeekBangdanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putInt("position", position);
            weekBangdanFragment.setArguments(bundle);

            return weekBangdanFragment;
        }

        @Override
        public int getCount() {
            return tabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the labels come from CommonTabLayout's entries.
            return "";
        }
    }
}
