/*
 * Builds the book market screen: a CommonTabLayout and a three-page ViewPager kept in step with
 * each other, plus a gender label toggle and a search entry. Selecting a page asks its fragment to
 * load. refreshPages reloads the selected page at once and marks the others to reload when they
 * are next selected. A gender switch can come from a tv_type click, which stores the new value in
 * preferences and refreshes at once. It can also arrive as a GenderChangeBean event, which only
 * sets genderChanged; the refresh then waits until onResume or onHiddenChanged finds the fragment
 * visible.
 */
package com.dh.hhreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.activity.SearchActivity;
import com.dh.hhreader.bean.GenderChangeBean;
import com.dh.hhreader.bean.TabEntity;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.login.UserSession;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

public class BookMarketFragment extends BaseFragment {

    private String gender = Gender.MAN.getGender();

    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.layout_search_container)
    View mView;
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * One entry per title; its size also sets the pager's page count, so titles and pages must
     * stay aligned.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Set by the event subscriber and reset by whichever of onResume or onHiddenChanged first sees
     * the fragment visible.
     */
    private boolean genderChanged = false;

    /**
     * The first onResume follows creation, so it is skipped; a pending change is acted on only
     * when the user returns to this fragment.
     */
    private boolean firstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_market;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] titles = {"精选", "书单", "榜单"};
        for (String title : titles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }

        // Paired with unregister in onDestroy; without that call the event bus would keep this
        // fragment registered after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        mTvType.setText(ApiClient.getGenderMessage());

        mTabLayout.setTabData(tabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Tab taps drive the pager and onPageSelected drives the tab, which keeps the two
                // in step.
                mViewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.setCurrentTab(i);

                // Looks up the page fragment held by the child FragmentManager for this position;
                // a null result or any other type matches no branch and loads nothing.
                Fragment fragment =
                        FragmentUtils.getFragment(getChildFragmentManager(), R.id.viewPager, i);
                if (fragment instanceof JingXuanFragment) {
                    JingXuanFragment jingXuanFragment = (JingXuanFragment) fragment;
                    jingXuanFragment.loadData(true);
                } else if (fragment instanceof BookListFragment) {
                    BookListFragment bookListFragment = (BookListFragment) fragment;
                    // BookListFragment loads only when its pendingLoad flag is set, so revisiting
                    // the page does not reload it.
                    bookListFragment.lazyLoad();
                } else if (fragment instanceof BangDanFragment) {
                    BangDanFragment bangDanFragment = (BangDanFragment) fragment;
                    bangDanFragment.loadData(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With three pages, a limit of two keeps every page alive once created, which lets
        // refreshPages reach the pages that are not selected.
        mViewPager.setOffscreenPageLimit(2);

        BookMarketPagerAdapter adapter = new BookMarketPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    @OnClick({
            R.id.tv_type,
            R.id.layout_search
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.tv_type:
                // Stored values flip LADY to MAN and MAN to LADY. DEFAULT switches to the gender
                // opposite the logged-in user's, or to MAN when nobody is logged in. A stored
                // value matching none of these changes nothing, but the pages are still refreshed.
                int g = PrefsUtils.getInstance().getInt("gender");
                if (g == Gender.LADY.getiGender()) {
                    mTvType.setText("男生");
                    PrefsUtils.getInstance().putInt("gender", Gender.MAN.getiGender());
                } else if (g == Gender.MAN.getiGender()) {
                    mTvType.setText("女生");
                    PrefsUtils.getInstance().putInt("gender", Gender.LADY.getiGender());
                } else if (g == Gender.DEFAULT.getiGender()) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (UserSession.getInstance().getCurrentUser().getGender() == Gender.MAN.getiGender()) {
                            mTvType.setText("女生");
                            PrefsUtils.getInstance().putInt("gender", Gender.LADY.getiGender());
                        } else {
                            mTvType.setText("男生");
                            PrefsUtils.getInstance().putInt("gender", Gender.MAN.getiGender());
                        }
                    } else {
                        mTvType.setText("男生");
                        PrefsUtils.getInstance().putInt("gender", Gender.MAN.getiGender());
                    }
                }

                refreshPages();
                break;
        }
    }

    class BookMarketPagerAdapter extends FragmentPagerAdapter {

        public BookMarketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Only positions 0 to 2 get a fragment; getCount keeps other positions from being
            // requested while there are three tab entries.
            Fragment fragment = null;
            if (i == 0) {
                fragment = new JingXuanFragment();
            } else if (i == 1) {
                fragment = new BookListFragment();
            } else if (i == 2) {
                fragment = new BangDanFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are drawn by CommonTabLayout from tabEntities, so the pager supplies none.
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger.log("dh", "onHiddenChanged:" + hidden);
        // Only a change recorded while hidden triggers a refresh, and only once the fragment is
        // shown again.
        if (!hidden && genderChanged) {
            genderChanged = false;
            refreshPages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("dh", "onResume:");
        if (firstResume) {
            firstResume = false;
        } else {
            if (genderChanged) {
                // A change that arrived while the fragment is hidden stays pending here and is
                // handled by onHiddenChanged.
                if (!isHidden()) {//当前fragment可见
                    genderChanged = false;
                    refreshPages();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGender(GenderChangeBean changeBean) {
        // Compared with the label text, so an event repeating the current label does nothing; this
        // method only marks the pages for refresh and does not refresh them.
        if (!mTvType.getText().toString().equals(changeBean.getGender())) {
            mTvType.setText(changeBean.getGender());

            genderChanged = true;
        }
    }

    /**
     * Reloads the selected page and marks the other pages for reloading,
     * called after the gender has been switched.
     */
    public void refreshPages() {
        // Does nothing before initView has set the adapter.
        if (mViewPager.getAdapter() != null) {
            int pageCount = mViewPager.getAdapter().getCount();
            int selectedPos = mViewPager.getCurrentItem();
            for (int i = 0; i < pageCount; i++) {
                Fragment fragment =
                        FragmentUtils.getFragment(getChildFragmentManager(), R.id.viewPager,
                                i);
                // The selected page has its flag set and then loads at once. For BookListFragment
                // the load goes through lazyLoad, which acts only because pendingLoad was just
                // set.
                if (i == selectedPos) {
                    //当前选择的页面
                    if (fragment instanceof JingXuanFragment) {
                        JingXuanFragment jingXuanFragment = (JingXuanFragment) fragment;
                        jingXuanFragment.setNeedLoad(true);
                        jingXuanFragment.loadData(true);
                    } else if (fragment instanceof BookListFragment) {
                        BookListFragment bookListFragment = (BookListFragment) fragment;
                        bookListFragment.setPendingLoad(true);
                        bookListFragment.lazyLoad();
                    } else if (fragment instanceof BangDanFragment) {
                        BangDanFragment bangDanFragment = (BangDanFragment) fragment;
                        bangDanFragment.setFirstLoad(true);
                        bangDanFragment.loadData(true);
                    }
                } else {
                    //其他页面无需立即加载
                    if (fragment instanceof JingXuanFragment) {
                        JingXuanFragment jingXuanFragment = (JingXuanFragment) fragment;
                        jingXuanFragment.setNeedLoad(true);
                    } else if (fragment instanceof BookListFragment) {
                        BookListFragment bookListFragment = (BookListFragment) fragment;
                        bookListFragment.setPendingLoad(true);
                    } else if (fragment instanceof BangDanFragment) {
                        BangDanFragment bangDanFragment = (BangDanFragment) fragment;
                        bangDanFragment.setFirstLoad(true);
                    }
                }
            }
        }
    }
}
