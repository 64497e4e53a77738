/*
 * Decides at splash time whether to ask for phone state and storage access. requestPermissions
 * checks the current state and then either continues, shows a rationale or asks the system, and
 * handleResult interprets the system's answer for the same request code. Both end in one of the
 * splash's two outcomes, showSplashAd(isDelayed) or onPermissionDenied, and isDelayed is passed
 * through untouched.
 */
package com.dh.hhreader.helper;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dh.hhreader.activity.SplashActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission dispatcher of the splash: phone state (splash ads) and storage. Granted goes on with
 * showSplashAd, refused shows the splash's explanation.
 */
public final class PermissionHelper {

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Shared by both system requests and checked in handleResult, so the splash has to forward its
     * permission results with this same code.
     */
    private static final int REQUEST_PERMISSIONS = 0x01;

    public static void requestPermissions(SplashActivity target, boolean isDelayed) {
        // Continues straight away only when every listed permission is already held.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.showSplashAd(isDelayed);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showPermissionDialog(new SplashPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    public static void handleResult(SplashActivity target, int requestCode, int[] grantResults, boolean isDelayed) {
        // Any other request code is ignored.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // When the app targets an SDK below Android 6.0, the result array is not relied on and the
        // actual permission state is checked instead.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M
                && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onPermissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.showSplashAd(isDelayed);
        } else {
            target.onPermissionDenied();
        }
    }

    /**
     * Answer of the rationale dialog: proceed asks the system, cancel counts as refused. The
     * splash is held weakly.
     */
    private static final class SplashPermissionRequest implements PermissionRequest {
        private final WeakReference<SplashActivity> targetRef;

        private SplashPermissionRequest(SplashActivity target) {
            this.targetRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = targetRef.get();
            // If the splash has already been collected, nothing is requested and no callback
            // follows.
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_PERMISSIONS);
        }

        @Override
        public void cancel() {
            SplashActivity target = targetRef.get();
            if (target == null) {
                return;
            }
            target.onPermissionDenied();
        }
    }
}
