/*
 * Two-page screen for notices and messages, with a CommonTabLayout and a ViewPager kept in step
 * both ways. Each page fragment carries a needLoad flag. When a page is selected and its flag is
 * set, the activity clears it, shows the loading spinner and calls that fragment's own load
 * method. The pages come from NoticePagerAdapter, and their count follows tabEntities.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.hhreader.bean.TabEntity;
import com.dh.hhreader.fragment.CommonListFragment;
import com.dh.hhreader.fragment.MessageFragment;
import com.dh.hhreader.fragment.NoticeFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import xyz.tongxiao.txxs.R;

/**
 * Desc 消息和通知
 */

public class NoticeActivity extends BaseActivity {

    /**
     * Its size is the page count in NoticePagerAdapter.getCount.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Titles must follow the adapter's order: position 0 is NoticeFragment and position 1 is
        // MessageFragment.
        String[] titles = new String[]{"通知", "消息"};
        for (String title : titles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }

    }

    @Override
    public void initViews() {
        mTabLayout.setTabData(tabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and onPageSelected moves the tab back in step.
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
                // Finds the fragment already attached at this position; if the lookup returns
                // nothing or another type, no load runs.
                Fragment view = FragmentUtils.getFragment(getSupportFragmentManager(), R.id.viewPager, position);
                if (view instanceof MessageFragment) {
                    MessageFragment fragment = (MessageFragment) view;
                    // The flag is cleared before the request so reselecting the page does not
                    // fetch again; the spinner is left for the fragment to dismiss.
                    if (fragment.isNeedLoad()) {
                        fragment.setNeedLoad(false);
                        LoadingUtils.showLoading(context);
                        fragment.requestMessages();
                    }
                } else if (view instanceof NoticeFragment) {
                    NoticeFragment fragment = (NoticeFragment) view;
                    if (fragment.isNeedLoad()) {
                        fragment.setNeedLoad(false);
                        LoadingUtils.showLoading(context);
                        fragment.loadNotices();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter is attached after the listeners are in place.
        NoticePagerAdapter adapter = new NoticePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

    }


    /**
     * Creates NoticeFragment at 0 and MessageFragment at 1, each given its index as "position";
     * any other position returns null.
     */
    class NoticePagerAdapter extends FragmentPagerAdapter {
        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CommonListFragment fragment = null;
            if (position == 0) {
                NoticeFragment f = new NoticeFragment();
                fragment = f;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                f.setArguments(bundle);
            } else if (position == 1) {
                MessageFragment f = new MessageFragment();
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
            // Titles are empty because the tab labels come from tabEntities.
            return "";
        }
    }

}
