/*
 * Told whether an update exists; checkInstallVersion reports false when nothing newer is found.
 */
package com.dh.hhreader.appversionmanager.listener;

/**
 * 检测升级回调接口
 */

public interface UpdateCheckListener {
    void onResult(boolean hasUpdate);
}
