/*
 * Sets up app-wide services at process start: the download service, Umeng analytics and the
 * database manager's context. It also counts started activities to detect when the app goes to the
 * background and comes back. The background time is stored in preferences when the count drops to
 * zero. When the count rises back to one after the configured number of minutes, a SplashAdBean is
 * posted on the default EventBus and the stored time is cleared.
 */
package com.dh.hhreader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.bean.SplashAdBean;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.service.DownloadService;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {

    /**
     * Number of activities started but not yet stopped; 0 means no activity is visible.
     */
    private int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, DownloadService.class));

        //友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        //数据库上下文
        DbManager.getInstance().setContext(this);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A move from 0 to 1 means the app returned to the foreground.
                activityCount++;
                //未在前台变为前台
                if (1 == activityCount) {
                    if (PrefsUtils.getInstance().getBoolean("isShowAd")) {
                        // The splash interval is stored as a string of minutes, for example "5",
                        // which means 5 * 60 * 1000 = 300000 ms.
                        String splashTimeStr = PrefsUtils.getInstance().getString("a11tSplashTime");
                        if (!TextUtils.isEmpty(splashTimeStr)) {
                            long enterBackgroundTime = PrefsUtils.getInstance().getLong("enter_background_time");
                            // 0 means no background time is recorded, because the app never went
                            // to the background or the value was already consumed.
                            if (0 != enterBackgroundTime) {
                                try {
                                    int splashTime = Integer.valueOf(splashTimeStr);
                                    if (System.currentTimeMillis() - enterBackgroundTime >= splashTime * 60 * 1000L) {
                                        //显示广告
                                        PrefsUtils.getInstance().remove("enter_background_time");
                                        EventBus.getDefault().post(new SplashAdBean());
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // A drop from 1 to 0 means every activity has stopped, so the app is treated as
                // being in the background.
                if (0 == activityCount) {//进入后台
                    PrefsUtils.getInstance().putLong("enter_background_time", System.currentTimeMillis());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that the secondary dex files are loaded before onCreate
        // touches any class.
        MultiDex.install(this);
    }
}
