/*
 * Hosts the main screen: a three-tab bottom bar whose tabs HomeFragment, BookMarketFragment and
 * MyFragment are created on first use and then swapped with hide/show transactions, with the
 * selected tab kept across recreation. It also handles session-expiry and connectivity broadcasts,
 * starts an update check through VersionPresenter 500 ms after the views are built, and reacts to
 * splash-ad events from EventBus. The bar listener, onNewIntent and switchTab all share
 * currentIndex and oldIndex. The receiver and EventBus registrations made in initData are undone
 * in onDestroy.
 */
package com.dh.hhreader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonutilslib.NetworkUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.appversionmanager.AppVersionManager;
import com.dh.hhreader.appversionmanager.listener.InstallIntentCallback;
import com.dh.hhreader.bean.CurrentVersionBean;
import com.dh.hhreader.bean.SplashAdBean;
import com.dh.hhreader.bean.event.PauseTaskEvent;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.fragment.BaseFragment;
import com.dh.hhreader.fragment.BookMarketFragment;
import com.dh.hhreader.fragment.HomeFragment;
import com.dh.hhreader.fragment.MyFragment;
import com.dh.hhreader.mvp.VersionContract;
import com.dh.hhreader.mvp.VersionPresenter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

/**
 * 首页活动
 */
public class MainActivity extends BaseMVPActivity
        implements VersionContract.View, InstallIntentCallback
{


    /**
     * Bound in MainActivity_ViewBinding; the selection listener set in initViews drives every tab
     * change made by the user.
     */
    @BindView(R.id.bbl)
    BottomBarLayout mBottomBarLayout;


    /**
     * One slot per tab, filled by showFragment on first use: 0 is HomeFragment, 1
     * BookMarketFragment, 2 MyFragment. An index outside 0..2 would throw.
     */
    private BaseFragment[] fragments = {null, null, null};

    /**
     * currentIndex is the tab to show; oldIndex is the tab switchTab showed last, which
     * hideCurrentFragment hides next. Both are saved in onSaveInstanceState and restored in
     * initData.
     */
    private int currentIndex = 0;
    private int oldIndex = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 until then,
     * so the first press shows the hint.
     */
    private long lastBackPressTime;


    /**
     * Other methods cast presenter to VersionPresenter, so this must keep returning one.
     */
    @Override
    protected BaseMvpContract.BasePresenter createPresenter()
    {
        return createVersionPresenter();
    }

    /**
     * Handles the two actions added in registerSessionReceivers. A session-expiry broadcast opens
     * ReLoginHintActivity with the broadcast's msg extra. A connectivity change may lead to a
     * download-task check.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if("xyz.tongxiao.txxs.session_expire".equals(intent.getAction()))
            {
                // 需要重新登录
                String msg = intent.getStringExtra("msg");
                Intent mIntent = new Intent(context, ReLoginHintActivity.class);
                mIntent.putExtra("msg", msg);
                MainActivity.this.startActivity(mIntent);
            }
            else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                String netType = NetworkUtils.getNetworkType(context);
                // An empty network type and "WIFI" are both skipped. For example, any other type
                // with download_setting 0 reaches the check, while download_setting 1 skips it.
                if(!TextUtils.isEmpty(netType) && !"WIFI".equals(netType))
                {
                    // 非WiFi网络，且下载设置不为1时检查下载任务
                    int downloadSetting = PrefsUtils.getInstance().getInt("download_setting");
                    if(downloadSetting != 1)
                    {
                        ((VersionPresenter)presenter).checkDownloadTask();
                    }
                }
            }
        }
    };

    /**
     * Called once from initData. The unregisterReceiver in onDestroy depends on this registration
     * having run.
     */
    private void registerSessionReceivers()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("xyz.tongxiao.txxs.session_expire");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterSessionReceivers()
    {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {

        // Restores the indexes written by onSaveInstanceState, so switchTab in initViews reopens
        // the tab that was showing.
        if(savedInstanceState != null)
        {
            oldIndex = savedInstanceState.getInt("oldIndex");
            currentIndex = savedInstanceState.getInt("currentIndex");
        }

        registerSessionReceivers();

        // MyBaseActivity.onCreate enables swipe-back before calling initData, so turning it off
        // here keeps this screen from being swiped away.
        setSwipeBackEnable(false);

        //将默认的男/女性别存起来
        int gender = PrefsUtils.getInstance().getInt("gender", Gender.LADY.getiGender());
        // Reading with LADY as the default and writing the value back means the key holds a value
        // from here on, even on first launch.
        PrefsUtils.getInstance().putInt("gender", gender);
        // 注册Event
        EventBus.getDefault().register(this);
    }

    @Override
    public void showError(String code, String msg)
    {

    }


    @Override
    public void initViews()
    {
        // Bar positions 0, 1 and 2 map to the same tab indexes, and position 1 also logs an
        // analytics event. Reselecting the tab already shown does nothing, because oldIndex
        // already equals currentIndex.
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition)
            {
                if (currentPosition == 0)
                {
                    currentIndex = 0;
                } else if (currentPosition == 1)
                {
                    currentIndex = 1;
                    MobclickAgent.onEvent(context, "index", "首页");
                } else if (currentPosition == 2)
                {
                    currentIndex = 2;
                }

                if (oldIndex != currentIndex)
                {
                    switchTab();
                }
            }
        });
        // Shows tab 0, or the restored tab, without any bar selection taking place.
        switchTab();

        // Runs the update check 500 ms after the views are built, passing false, where
        // onSplashAdEvent passes true.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ((VersionPresenter) MainActivity.this.presenter).checkVersion(false);
            }
        }, 500);

    }

    @Override
    public void preCreate(Bundle savedInstanceState)
    {
        // Removes the fragment state that the support library saved under this key before
        // super.onCreate reads it, so old tab fragments are not recreated. The fragments array
        // starts empty, and showFragment adds new instances.
        if (savedInstanceState != null)
        {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A missing extra means tab 0. The bar is moved only when this tab differs from the one
        // shown last.
        currentIndex = intent.getIntExtra("currentIndex", 0);
        if (oldIndex != currentIndex)
        {
            mBottomBarLayout.setCurrentItem(currentIndex);
        }
    }

    /**
     * Tabs 0 and 1 get a white status bar with the flag true. Tab 2 gets a transparent one with
     * the flag false. Any other index changes nothing.
     */
    public void setStatusBarStyle(int index)
    {
        if (index == 0)
        {
            setStatusBar(true, getResources().getColor(R.color.c_white));
        } else if (index == 1)
        {
            setStatusBar(true, getResources().getColor(R.color.c_white));
        } else if (index == 2)
        {
            setStatusBar(false, getResources().getColor(R.color.c_transparent));
        }
    }

    /**
     * Order matters here: hideCurrentFragment reads oldIndex, so it must run before oldIndex is
     * overwritten. For example, moving from tab 0 to tab 2 hides fragments[0], sets oldIndex to 2,
     * then shows or adds fragments[2], all in one transaction.
     */
    private void switchTab()
    {
        setStatusBarStyle(currentIndex);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideCurrentFragment(ft);
        oldIndex = currentIndex;
        showFragment(ft, currentIndex);
        // Committing with state loss allowed keeps a switch that runs after onSaveInstanceState
        // from throwing.
        ft.commitAllowingStateLoss();
    }


    private void hideCurrentFragment(FragmentTransaction ft)
    {
        // There is nothing to hide on the first call or after recreation, while the slot is still
        // null.
        if (fragments[oldIndex] != null && fragments[oldIndex].isAdded())
        {
            ft.hide(fragments[oldIndex]);
        }

    }

    private void showFragment(FragmentTransaction ft, int nav_id)
    {
        // A fragment that is already added is only shown again, so it keeps its state. Otherwise a
        // new fragment is created for the slot and added to layout_container.
        if (fragments[nav_id] != null && fragments[nav_id].isAdded())
        {
            ft.show(fragments[nav_id]);
        } else
        {
            if (nav_id == 0)
            {
                fragments[nav_id] = new HomeFragment();
            } else if (nav_id == 1)
            {
                fragments[nav_id] = new BookMarketFragment();
            } else if (nav_id == 2)
            {
                fragments[nav_id] = new MyFragment();
            }
            ft.add(R.id.layout_container, fragments[nav_id]);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Press back twice to exit. For example, with lastBackPressTime at 10000, a press at
            // 13000 (a gap of 3000) shows the hint and records 13000. A press at 14500 (a gap of
            // 1500) then falls through to the default back handling.
            if (System.currentTimeMillis() - lastBackPressTime > 2000)
            {
                ToastUtils.show(this, getString(R.string.s_exit_process));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    protected VersionPresenter createVersionPresenter()
    {
        return new VersionPresenter();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterSessionReceivers();
        // Releases this activity from AppVersionManager and drops the stored enter_background_time
        // preference.
        AppVersionManager.getInstance().release(this);

        PrefsUtils.getInstance().remove("enter_background_time");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("oldIndex", oldIndex);
        outState.putInt("currentIndex", currentIndex);
    }

    /**
     * An update is handed to AppVersionManager only when isFromSpark is false and both greater and
     * current are present. The new version, its notes and its download address come from greater,
     * and the force flag comes from current.
     */
    @Override
    public void showVersion(CurrentVersionBean versionBean, boolean isFromSpark)
    {
        CurrentVersionBean.GreaterBean greaterBean;
        CurrentVersionBean.CurrentBean currentBean;
        if (versionBean != null)
        {
            greaterBean = versionBean.getGreater();
            currentBean = versionBean.getCurrent();

            if (!isFromSpark && greaterBean != null  && currentBean!= null)
            {
                //需要更新版本
                AppVersionManager.getInstance().setUpdateInfo(this,
                        versionBean.getGreater().getVersion(),
                        greaterBean.getContent(), greaterBean.getDownload(),
                        "xyz.tongxiao.txxs.fileprovider",
                        versionBean.getCurrent().isForce(),
                        null);

            }
        }
    }

    @Override
    public void showDownloadTask(boolean hasTask)
    {
        // Acts only when an unfinished download task exists and WiFi is not connected. Running
        // tasks are paused before the confirmation screen opens.
        if (hasTask && !NetworkUtils.isWifiConnected(context))
        {
            // 暂停下载任务并弹出提示
            EventBus.getDefault().post(new PauseTaskEvent());
            Intent intent = new Intent(context, NetChangeDialogActivity.class);
            intent.putExtra("content", getString(R.string.s_cache_confirm_hint));
            startActivity(intent);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The flag is cleared before the check, so each pending install request leads to one
        // checkInstallVersion call. This activity is set as the install listener first.
        if (AppVersionManager.getInstance().installPending)
        {
            AppVersionManager.getInstance().setInstallPending(false);

            AppVersionManager.getInstance().setInstallListener(this);
            onInstallIntent(getIntent());

        }
    }

    /**
     * Delivered on the main thread. Opens SplashActivity with from set to 1, then repeats the
     * update check with true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashAdEvent(SplashAdBean event)
    {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.putExtra("from", 1);
        startActivity(splashIntent);

        ((VersionPresenter) presenter).checkVersion(true);
    }

    /**
     * Back from the install-permission screen: the update check runs again on the stored update
     * info, and goes on to the update prompt once installs are allowed.
     */
    @Override
    public void onInstallIntent(Intent intent) {
        AppVersionManager.getInstance().checkInstallVersion(this);
    }
}
