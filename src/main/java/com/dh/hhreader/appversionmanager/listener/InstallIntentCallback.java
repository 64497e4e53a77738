/*
 * Single callback taking an Intent; AppVersionManager uses it to show the download dialog.
 */
package com.dh.hhreader.appversionmanager.listener;

import android.content.Intent;

public interface InstallIntentCallback {
    public void onInstallIntent(Intent intent);
}
