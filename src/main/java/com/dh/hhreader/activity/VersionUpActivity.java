/*
 * Shows an app-update prompt launched through start, which puts the version, text, download link,
 * provider authority and force flag into extras. onCreate reads them, starts DownLoadService and
 * shows or hides Cancel depending on the force flag. On a forced update, Back is swallowed,
 * tapping layout_click does nothing, and Cancel stops the service and exits the app. Confirm
 * closes the prompt and passes the service intent to the install listener registered with
 * AppVersionManager, if there is one.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.StatusBarUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.appversionmanager.AppVersionManager;
import com.dh.hhreader.appversionmanager.listener.InstallIntentCallback;
import com.dh.hhreader.appversionmanager.download.DownLoadService;

import xyz.tongxiao.txxs.R;

public class VersionUpActivity extends Activity implements View.OnClickListener {
    private TextView tvContent;
    private String newVersion; // 最新版本
    private String downloadUrl; // 下载链接
    private String fileProvider; // fileProvider
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private boolean isForce; // 是否强制更新
    private Intent mDownIntent;

    /**
     * Callers pass everything through this method; the extra keys must match the ones onCreate
     * reads.
     */
    public static void start(Context context, String newVersion, String content, String downloadUrl, String fileProvider, boolean isForce) {
        Intent starter = new Intent(context, VersionUpActivity.class);
        starter.putExtra("fileProvider", fileProvider);
        starter.putExtra("isForce", isForce);
        starter.putExtra("downloadUrl", downloadUrl);
        starter.putExtra("newVersion", newVersion);
        starter.putExtra("content", content);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_up);
        tvContent = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        View placeView = findViewById(R.id.view_status_bar_place);

        findViewById(R.id.layout_click).setOnClickListener(this);
        // layout_info has a listener but no case in onClick, so taps on it do nothing here.
        findViewById(R.id.layout_info).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        String content = getIntent().getStringExtra("content");
        newVersion = getIntent().getStringExtra("newVersion");
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        fileProvider = getIntent().getStringExtra("fileProvider");
        // A missing flag counts as an optional update.
        isForce = getIntent().getBooleanExtra("isForce",false);


        tvContent.setText(content);
        // A forced update hides Cancel, leaving Confirm as the only button.
        if (isForce) {
            ViewUtils.hide(tvCancel);
        }else{
            ViewUtils.show(tvCancel);
        }

        // Kept in mDownIntent so that Confirm can hand it on and a forced Cancel can stop the same
        // service.
        mDownIntent = new Intent(this, DownLoadService.class);
        startService(mDownIntent);

        StatusBarUtils.setStatusBarColor(this, false, Color.TRANSPARENT, placeView);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored only for forced updates; otherwise the default handling closes the
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && isForce) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {
        // Every close path, including the ones in onClick, gets the fade-out exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.dialog_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The prompt closes before the install callback runs, and nothing is called when
                // no listener is registered.
                finish();
                InstallIntentCallback installListener = AppVersionManager.getInstance().getInstallListener();
                if (installListener != null) {
                    installListener.onInstallIntent(mDownIntent);
                }
                break;
            case R.id.layout_click:
                // Tapping layout_click dismisses an optional update only.
                if (!isForce){
                    finish();
                }
                break;
            case R.id.tv_cancel:
                if (isForce){
                    // Stops the download and exits the whole app, since a forced update cannot be
                    // skipped.
                    if (mDownIntent != null) {
                        stopService(mDownIntent);
                    }
                    finish();
                    BaseApplication.getInstance().exitApp();
                }else{
                    finish();
                }
                break;
        }
    }
}
