/*
 * Started service that owns the single DownLoadManager used by the update code and exposes it
 * statically. The manager exists from onCreate until onDestroy, is created wifi-only, and is
 * stopped and dropped when the service ends.
 */
package com.dh.hhreader.appversionmanager.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dh.commonutilslib.Logger;

public class DownLoadService extends Service {
    private static DownLoadManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns null while the service is not running.
     */
    public static DownLoadManager getManager() {
        return manager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("dh", "onStartCommand---------");
        // The base implementation calls onStart, which recreates the manager if it is missing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("dh", "onCreate---------");
        manager = new DownLoadManager(getApplicationContext());
        manager.setWifiOnly(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.stopAllTasks();
        manager = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log("dh", "onStart---------");
        if (manager == null) {
            manager = new DownLoadManager(this);
            manager.setWifiOnly(true);
        }
    }
}
