/*
 * Downloads the update APK while showing its progress, then hands the file to the system
 * installer. show(context, ...) stores the update details, queues a task with the shared
 * DownLoadManager from DownLoadService and listens for progress and completion. On completion, or
 * at once when the file already exists, it stops the download service and calls installApk.
 * installApk builds the view intent, using a FileProvider content URI from Android 7.0 on. On
 * Android 8.0 and above it sends the user to the permission settings instead when installs are not
 * allowed. Once a first attempt has been made, the install button repeats the install for the same
 * file.
 */
package com.dh.hhreader.appversionmanager.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.DeviceUtils;
import com.dh.commonutilslib.PathUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.appversionmanager.download.DownLoadService;
import com.dh.hhreader.appversionmanager.download.DownloadListener;
import com.dh.hhreader.appversionmanager.download.SQLDownLoadInfo;

import java.io.File;

import xyz.tongxiao.txxs.R;

public class UpdateProgressDialog extends ResetWidthDialog {
    private String version;
    private String downloadUrl;
    private boolean force;
    /**
     * FileProvider authority used to expose the APK on Android 7.0 and above.
     */
    private String authority;
    private Context context;
    /**
     * Set in installApk before the permission check, so the button still retries when the first
     * attempt went to the settings screen instead of the installer.
     */
    private boolean installStarted = false;
    private ProgressBar progressBar;
    private TextView progressText;

    public UpdateProgressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.appvm_layout_progress_update;
    }

    @Override
    public void initViews() {
        progressBar = findViewById(R.id.progressbar_update);
        progressText = findViewById(R.id.tv_update_progress);
        TextView installView = findViewById(R.id.tv_install);
        ViewUtils.show(installView);
        installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is rebuilt the same way as in show, so version 1.3 gives
                // "<package>_release_1.3.apk" in the download directory.
                if (installStarted) {
                    if (!TextUtils.isEmpty(version)) {
                        String fileName = String.format("%1$s_release_%2$s.apk", context.getPackageName(),
                                version);
                        File file = new File(PathUtils.getDownloadDir(BaseApplication.getInstance()) + File.separator +
                                fileName);
                        if (file.exists()) {
                            installApk(context, file, authority);
                        }
                    }
                }
            }
        });
    }

    public void show(final Context context, final String version, String downPath, final boolean force,
                     final Intent intent, final String authority) {
        this.version = version;
        this.downloadUrl = downPath;
        this.force = force;
        this.authority = authority;
        this.context = context;
        installStarted = false;
        // The path depends only on package and version, so a file left from an earlier download of
        // this version is found again.
        final String fileName = String.format("%1$s_release_%2$s.apk", context.getPackageName(), version);
        // DownLoadService must already be created, otherwise getManager returns null. The result
        // is 1 when a new task was queued, 0 when a task with this ID already exists and no
        // listener is attached, and -1 when the file is already present and is not overwritten.
        int result = DownLoadService.getManager().addTask("", downPath, fileName, false, new DownloadListener() {
            @Override
            public void onStart(SQLDownLoadInfo info) {
            }

            @Override
            public void onProgress(SQLDownLoadInfo info, boolean paramBoolean) {
                // The long arithmetic keeps large files from overflowing, so 5,000,000 of
                // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                int progress = (int) (info.getDownloadSize() * 100L / info.getFileSize());
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            }

            @Override
            public void onWaitingChanged(SQLDownLoadInfo info, boolean waiting) {
            }

            @Override
            public void onStateChanged(SQLDownLoadInfo info, boolean success) {
            }

            @Override
            public void onCancel(SQLDownLoadInfo info) {
                context.stopService(intent);
            }

            @Override
            public void onComplete(SQLDownLoadInfo info) {
                // Only a non-forced update becomes dismissable once the download is done.
                if (!force) {
                    setCancelable(true);
                }
                context.stopService(intent);
                File file = new File(info.getFilePath());
                if (file.exists()) {
                    installApk(context, file, authority);
                }
            }
        });

        // A result of -1 means the APK already exists, so the dialog jumps straight to 100% and
        // installs without downloading.
        if (result == -1) {
            context.stopService(intent);
            progressBar.setProgress(100);
            progressText.setText("100%");
            if (!force) {
                setCancelable(true);
            }
            File file = new File(PathUtils.getDownloadDir(BaseApplication.getInstance()) + File
                    .separator + fileName);
            if (file.exists()) {
                installApk(context, file, authority);
            }
        }
    }

    private void installApk(Context context, File file, String authority) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        installStarted = true;
        if (DeviceUtils.isNougatOrAbove()) {
            // From Android 7.0 file URIs cannot be shared with other apps, so a content URI with a
            // read grant is used instead.
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // Without install permission the intent is dropped and the settings screen is opened;
            // the user can then retry with the install button.
            if (DeviceUtils.isOreoOrAbove() && !context.getPackageManager().canRequestPackageInstalls()) {
                DeviceUtils.openInstallPermissionSetting(context, 101);
                return;
            }

        } else {
            installIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);

    }
}
