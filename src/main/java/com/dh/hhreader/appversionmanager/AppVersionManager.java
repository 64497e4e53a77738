/*
 * Decides whether a newer app version should be installed and starts the update flow for it.
 * setUpdateInfo stores the server's version details and runs checkInstallVersion, which compares
 * them with the installed version name. When nothing is newer it reports false to the
 * UpdateCheckListener. Otherwise, on Android 8.0 and above, it first makes sure the
 * install-unknown-apps permission is granted, then calls launchUpdate. launchUpdate stores an
 * InstallIntentCallback that shows UpdateProgressDialog and opens VersionUpActivity. One lazily
 * created instance holds the update info, listeners, dialog and context across screens, and
 * release clears them for the screen that set them.
 */
package com.dh.hhreader.appversionmanager;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.DeviceUtils;
import com.dh.hhreader.activity.VersionUpActivity;
import com.dh.hhreader.appversionmanager.listener.InstallIntentCallback;
import com.dh.hhreader.appversionmanager.listener.UpdateCheckListener;
import com.dh.hhreader.appversionmanager.dialog.UpdateProgressDialog;
import com.dh.hhreader.utils.DialogUtils;

import xyz.tongxiao.txxs.R;

public class AppVersionManager {
    String versionName;
    String content;
    String downloadUrl;
    String fileProvider;
    boolean force;
    /**
     * Set true when the user chooses to open the install-permission settings and false when they
     * cancel the permission dialog; nothing in this class reads it, so it is left for other code
     * to check.
     */
    public boolean installPending = false;

    private MaterialDialog permissionDialog;
    private UpdateCheckListener updateCallback;
    private InstallIntentCallback installListener;
    private Context context;

    private AppVersionManager() {
    }

    private static AppVersionManager instance = null;

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock keeps two threads from both creating one.
     */
    public static AppVersionManager getInstance() {
        if (instance == null) {
            synchronized (AppVersionManager.class) {
                if (instance == null) {
                    instance = new AppVersionManager();
                }
            }
        }
        return instance;
    }

    public void setInstallPending(boolean installPending) {
        this.installPending = installPending;
    }

    public void setInstallListener(InstallIntentCallback installListener) {
        this.installListener = installListener;
    }

    public InstallIntentCallback getInstallListener() {
        return installListener;
    }

    /**
     * Drops the listener, callback and dialog of a screen that is destroyed; the update info stays.
     */
    public void release(Context context) {
        // The identity check means a screen that did not set the current context cannot clear
        // another screen's listener and dialog.
        if (this.context == context) {
            this.context = null;
            updateCallback = null;
            installListener = null;
            permissionDialog = null;
        }
    }

    /**
     * 设置更新信息
     */
    public void setUpdateInfo(Context context, String versionName, String content, String downloadUrl, String
            fileProvider, boolean force, UpdateCheckListener updateCallback) {
        this.updateCallback = updateCallback;
        this.versionName = versionName;
        this.content = content;
        this.downloadUrl = downloadUrl;
        this.fileProvider = fileProvider;
        this.force = force;
        // The check runs immediately with the new values, so every field has to be assigned before
        // this call.
        checkInstallVersion(context);
    }

    public void checkInstallVersion(final Context context) {
        // Kept so that release can later match the calling screen.
        this.context = context;
        // The installed version is split into parts, so "1.2.9" gives ["1","2","9"]; only the
        // first three parts are compared.
        String[] installVersionArray = DeviceUtils.getVersionName(BaseApplication.getInstance()).split("\\.");
        // A missing part counts as 0, so "1.0" is compared as 1.0.0.
        String[] newVersionArray = (versionName + ".0.0").split("\\.");
        // Compares major, then minor, then patch. Installed 1.2.9 against a server "1.3" (parsed
        // as 1,3,0) fails the major test and passes the minor test since 2 < 3, so the update
        // branch runs. Equal versions fall through to onResult(false).
        if (Integer.parseInt(installVersionArray[0]) < Integer.parseInt(newVersionArray[0])
                || Integer.parseInt(installVersionArray[0]) == Integer.parseInt(newVersionArray[0])
                && Integer.parseInt(installVersionArray[1]) < Integer.parseInt(newVersionArray[1])
                || Integer.parseInt(installVersionArray[0]) == Integer.parseInt(newVersionArray[0])
                && Integer.parseInt(installVersionArray[1]) == Integer.parseInt(newVersionArray[1])
                && Integer.parseInt(installVersionArray[2]) < Integer.parseInt(newVersionArray[2])) {
            if (DeviceUtils.isOreoOrAbove()) {
                // On Android 8.0 and above installing an APK needs the user's per-app install
                // permission, so the update is not launched until that permission is granted.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    // Repeated checks reuse a dialog that is already visible instead of stacking
                    // another one.
                    if (permissionDialog == null || !permissionDialog.isShowing()) {
                        permissionDialog = DialogUtils.showOptionalDialog(context, "应用内更新权限",
                                String.format("%1$s需要您的允许才能更新应用版本", context.getString(R.string.app_name)), "取消", "立即设置",
                                force, new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // When the update is forced, cancelling exits the whole
                                        // app instead of only dismissing the dialog.
                                        installPending = false;
                                        dialog.dismiss();
                                        if (force) {
                                            BaseApplication.getInstance().exitApp();
                                        }
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The dialog is left open here; a later
                                        // checkInstallVersion that finds the permission granted
                                        // dismisses it before launching the update.
                                        installPending = true;
                                        DeviceUtils.openInstallPermissionSetting(context, 101);
                                    }
                                });
                    }
                } else {
                    // The permission is already granted, so any leftover permission dialog is
                    // closed before moving on.
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }
                    launchUpdate(context, versionName, downloadUrl, force, content, fileProvider);
                }
            } else {
                // Before Android 8.0 no per-app permission is needed, so the update launches
                // straight away.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                launchUpdate(context, versionName, downloadUrl, force, content, fileProvider);
            }
        } else {
            // Null-checked because release may have cleared the listener, or none may have been
            // given.
            if (updateCallback != null) {
                updateCallback.onResult(false);
            }
        }
    }

    /**
     * The callback is stored before the activity is started, so it is already in place when
     * getInstallListener is read.
     */
    private void launchUpdate(final Context context, final String versionName, final String downloadUrl, final boolean force,
                              final String content, final String fileProvider) {
        setInstallListener(new InstallIntentCallback() {

            @Override
            public void onInstallIntent(Intent intent) {
                // The intent received here is later passed to stopService by the dialog when the
                // download ends, so it has to describe the download service.
                UpdateProgressDialog updateProgressDialog = new UpdateProgressDialog
                        (context);
                // A forced update cannot be dismissed with Back, and touching outside never
                // dismisses it.
                if (force) {
                    updateProgressDialog.setCancelable(false);
                } else {
                    updateProgressDialog.setCancelable(true);
                }
                updateProgressDialog.setCanceledOnTouchOutside(false);
                // This overload stores the details and queues the download, and it installs at
                // once if the APK is already on disk; the no-argument show then makes the dialog
                // visible.
                updateProgressDialog.show(context, versionName, downloadUrl,
                        force, intent, fileProvider);
                updateProgressDialog.show();
            }
        });

        VersionUpActivity.start(context, versionName, content, downloadUrl,
                fileProvider, force);
    }
}
