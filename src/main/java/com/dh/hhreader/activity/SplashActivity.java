/*
 * Runs the launch screen. After a short delay it asks the permission helper for permissions, then
 * either waits out a minimum splash time or loads a splash ad, and finally opens the guide screen
 * or the main screen, or just closes. The lifecycle callbacks and the ad callbacks share the flag
 * canEnterMain, so leaving the page in onPause holds back the jump that an ad dismissal would
 * otherwise trigger. jumpToNextPage is the only place that navigates, and it also saves the app
 * version so a later launch can tell whether to show the guide again.
 */
package com.dh.hhreader.activity;

import permissions.dispatcher.PermissionRequest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonutilslib.DeviceUtils;
import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.helper.PermissionHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import xyz.tongxiao.txxs.R;

public class SplashActivity extends BaseActivity implements SplashADListener {
    /**
     * Cleared by onPause and set by the first onResume or by jumpIfReady; a jump through
     * jumpIfReady happens only when it is already true.
     */
    public boolean canEnterMain = false;// 是否可以进入主页面
    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.layout_splash_holder)
    View splashHolder;

    /**
     * Also the minimum splash time that onNoAD waits for before leaving.
     */
    private int adTimeout = 2000;// 广告请求超时的时间
    private long adRequestTime = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets onResume tell the first resume, which only arms canEnterMain, from later ones, which
     * request permissions again.
     */
    private boolean firstLaunch = true;


    /**
     * Created during construction on the main thread, so its runnables run there; onDestroy clears
     * it along with mainHandler.
     */
    private Handler handler = new Handler();
    private int fromSource; // 标志 从哪儿进来，为 1 时直接结束
    private long startTime; // 开始时间
    private AlertDialog permissionDialog; // 权限提示框
    SplashAD splashAd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setStatusBar(false, getResources().getColor(R.color.c_black));
        fromSource = getIntent().getIntExtra("from", 0);
    }


    @Override
    public void initViews() {
        // Reference point for the minimum display time that showSplashAd measures when ads are
        // off.
        startTime = System.currentTimeMillis();

        // The permission request is deferred by 500 ms, and onDestroy drops the runnable if the
        // page closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissions(SplashActivity.this, false);
            }
        }, 500);
    }


    public void showSplashAd(boolean isDelayed) {
        // Any rationale dialog still open from showPermissionDialog is closed and forgotten before
        // the splash goes on.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (!PrefsUtils.getInstance().getBoolean("isShowAd")) { // 不显示广告
            long currentTime = System.currentTimeMillis();
            // With ads off the splash stays about two seconds: called 800 ms after initViews, the
            // jump is posted 2200 - 800 = 1400 ms later; at 2000 ms or more it jumps at once.
            if (currentTime - startTime >= 2000L) {
                jumpToNextPage();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToNextPage();
                    }
                }, 2200L - (currentTime - startTime));
            }
            return;
        } else {
            // A delayed call never fetches an ad; if canEnterMain is already true, jumpIfReady
            // jumps right away, otherwise the flag is only armed for the next event.
            if (isDelayed) {
                if (canEnterMain) {
                    jumpIfReady();
                }
                canEnterMain = true;
                return;
            }
        }

        String appId = PrefsUtils.getInstance().getString("a11tAppID");
        String adZoneId = PrefsUtils.getInstance().getString("a11tSplash");
        // The app id and ad position come from preferences; 5000 is the fetch delay given to the
        // SDK, and results come back through this activity's SplashADListener methods.
        fetchSplashAd(this, container, skipView, appId, adZoneId, this, 5000);
    }


    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Stamped before the request so that onNoAD can measure how long the failed fetch took.
        adRequestTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    private void jumpToNextPage() {
        // A "from" extra of 1 only closes the splash, with no navigation and no version
        // bookkeeping.
        if (fromSource == 1) {
            finish();
        } else {
            String version = PrefsUtils.getInstance().getString("version");
            String appVersion = DeviceUtils.getVersionName(this);
            // No stored version means a first install, so the guide is shown and the current
            // version is saved.
            if (TextUtils.isEmpty(version)) {
                startActivity(new Intent(this, GuideActivity.class));
                PrefsUtils.getInstance().putString("version", appVersion);
            } else {
                if (version.equals(appVersion)) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    // Version names are compared by their first two dot-separated numbers, which
                    // must parse as ints. Stored 1.2.5 and current 1.3.0 have equal majors and
                    // minor 3 > 2, so the guide opens; stored 2.1 with current 1.9 goes to the
                    // main screen.
                    String[] oldParts = version.split("\\.");
                    String[] newParts = appVersion.split("\\.");
                    if (Integer.parseInt(newParts[0]) > Integer.parseInt(oldParts[0])) {
                        startActivity(new Intent(this, GuideActivity.class));
                    } else if (Integer.parseInt(newParts[0]) == Integer.parseInt(oldParts[0])) {
                        if (Integer.parseInt(newParts[1]) > Integer.parseInt(oldParts[1])) {
                            startActivity(new Intent(this, GuideActivity.class));
                        } else {
                            startActivity(new Intent(this, MainActivity.class));
                        }
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    // The new version is stored whichever screen opens, so the guide appears once
                    // per upgrade.
                    PrefsUtils.getInstance().putString("version", appVersion);
                }
            }
            // Reached on every path except from == 1, so the splash never stays under the screen
            // it opened.
            finish();
        }
    }


    /**
     * Called with a pending permission request: Confirm lets it proceed and Cancel cancels it. The
     * dialog is kept in permissionDialog so that showSplashAd can close it, and it is shown only
     * while the activity isn't finishing.
     */
    public void showPermissionDialog(final PermissionRequest callback) {
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.s_some_permission_need_your_granted))
                .setPositiveButton(getString(R.string.s_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.proceed();
                    }
                })
                .setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.cancel();
                    }
                }).create();
        if (!isFinishing()) {
            permissionDialog.show();
        }
    }

    public void onPermissionDenied() {
        showPermissionExplain();
    }

    public void showPermissionExplain() {
        // Not cancelable, so the user must choose: exit finishes the splash, and grant repeats the
        // permission request with the same false flag that initViews uses.
        new AlertDialog.Builder(this)
                .setTitle("权限说明")
                .setCancelable(false)
                .setMessage("本应用需要部分必要的权限，如果不授予可能会影响正常使用！")
                .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("赋予权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.requestPermissions(SplashActivity.this, false);
                    }
                })
                .create()
                .show();
    }

    public void onPermissionsGranted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper with the same false flag as the first request.
        PermissionHelper.handleResult(this, requestCode, grantResults, false);
    }


    @Override
    public void onADDismissed() {
        Logger.log("dh", "onADDismissed-----");
        MobclickAgent.onEvent(this, "a11tSplashDismiss", "开屏广告关闭");
        // Goes through jumpIfReady instead of jumping straight away, so a dismissal while the page
        // is paused only arms the flag.
        jumpIfReady();
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.log("dh", "onNoAD-----");
        MobclickAgent.onEvent(this, "a11tSplashFail", "开屏广告加载失败");
        // A failure after 500 ms waits 1500 ms more; after 2500 ms the delay is 0. Either way it
        // jumps directly, not through jumpIfReady.
        long delay = System.currentTimeMillis() - adRequestTime; // 广告已经请求的时长
        delay = delay > adTimeout ? 0 : adTimeout - delay; // 请求广告超时,则直接跳转,否则跳转时间为:延时时间-请求广告的时长
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToNextPage();
            }
        }, delay);
    }

    @Override
    public void onADPresent() {
        Logger.log("dh", "onADPresent-----");
        // Once the ad is on screen, the placeholder is hidden and the skip view is shown.
        ViewUtils.setInvisible(splashHolder);
        ViewUtils.show(skipView);
        MobclickAgent.onEvent(this, "a11tSplashPresent", "开屏广告展示");
    }

    @Override
    public void onADClicked() {
        MobclickAgent.onEvent(this, "a11tSplashClick", "开屏广告点击");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to whole seconds: 3400 ms shows 3 and 3500 ms shows 4.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Logger.log("dh", "onADExposure-----");
        MobclickAgent.onEvent(this, "a11tSplashExposure", "开屏广告曝光");
    }

    /**
     * 用 canEnterMain 控制当前开屏页面是否可以跳转：未置位时只置位，已置位时才跳转。
     */
    private void jumpIfReady() {
        if (canEnterMain) {
            jumpToNextPage();
        } else {
            canEnterMain = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Disarms the flag so that an ad dismissal reported while the page is not in front does
        // not navigate.
        canEnterMain = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only arms canEnterMain; each later resume requests permissions again
        // with the true flag.
        if (firstLaunch) {
            firstLaunch = false;
            canEnterMain = true;
        } else {
            PermissionHelper.requestPermissions(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending onNoAD jump, and the delayed permission request and jump, so they
        // cannot run after the splash is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home here; any other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
