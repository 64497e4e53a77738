/*
 * Runs the camera permission flow of a BaseCameraPermissionActivity through the
 * permissions.dispatcher helpers. checkCameraPermission is the entry point: it either reports the
 * grant at once, hands the activity's rationale dialog a CameraPermissionRequest, or asks the
 * system. The activity must forward its permission result to onRequestPermissionsResult, which
 * ends in onCameraPermissionGranted, onCameraPermissionDenied or requestCameraPermission on the
 * activity. The permission array and request code are shared by the direct request, the dialog's
 * proceed and the result check.
 */
package com.dh.hhreader.util;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dh.hhreader.activity.BaseCameraPermissionActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Camera permission dispatcher of BaseCameraPermissionActivity (avatar and booklist-cover
 * pickers). Granted ends in target.onCameraPermissionGranted(), which calls onCameraPermissionReady().
 */
public final class ImagePicker {

    /**
     * One-element array because both the permission helpers and ActivityCompat take arrays of
     * permissions.
     */
    private static final String[] PERMISSION_CAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * Sent with every system request; onRequestPermissionsResult drops results with any other
     * code, so both request calls must pass this same value.
     */
    private static final int REQUEST_CAMERA = 0x02;

    public static void checkCameraPermission(BaseCameraPermissionActivity<?> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            // The dialog gets a request object that holds the activity only weakly, so a dialog
            // answered late does not keep the activity alive.
            target.showCameraPermissionDialog(new CameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
        }
    }

    public static void onRequestPermissionsResult(BaseCameraPermissionActivity<?> target, int requestCode, int[] grantResults) {
        // Any other request code is ignored.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // For apps targeting below M the grant array is not trusted; the real permission state is
        // checked, and when it is missing the activity's requestCameraPermission is called.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M
                && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
            target.requestCameraPermission();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.onCameraPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            // "Never ask again" was chosen.
            target.onCameraPermissionDenied();
        } else {
            // Denied this time, but the system would still show the rationale: control goes back
            // to the activity's requestCameraPermission.
            target.requestCameraPermission();
        }
    }

    /**
     * Answer of the rationale dialog: proceed asks the system, cancel shows the explanation. The
     * activity is held weakly.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseCameraPermissionActivity<?>> targetRef;

        private CameraPermissionRequest(BaseCameraPermissionActivity<?> target) {
            this.targetRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // get() returns null once the activity has been collected; the answer is then dropped.
            BaseCameraPermissionActivity<?> target = targetRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            BaseCameraPermissionActivity<?> target = targetRef.get();
            if (target == null) {
                return;
            }
            target.requestCameraPermission();
        }
    }
}
