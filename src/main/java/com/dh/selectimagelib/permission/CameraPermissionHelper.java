/*
 * Drives the camera permission request for CameraPermissionActivity with PermissionsDispatcher
 * helpers: requestCameraPermission either finishes at once, shows a rationale first, or asks the
 * system, and handlePermissionResult interprets the answer for request code 0x02. The activity
 * passes its permission results here and supplies the dismissDialog, showPermissionRationale,
 * requestCameraPermission and onCameraPermissionDenied callbacks this code chooses between.
 */
package com.dh.selectimagelib.permission;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dh.selectimagelib.activity.CameraPermissionActivity;

import java.lang.ref.WeakReference;

public final class CameraPermissionHelper {

	public static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

	/**
	 * An already granted permission ends with dismissDialog; otherwise a rationale is shown when
	 * the system asks for one, and its callback either proceeds to the system request or restarts
	 * through the activity.
	 */
	public static void requestCameraPermission(CameraPermissionActivity activity) {
		if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
			activity.dismissDialog();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
			activity.showPermissionRationale(new PermissionCallback(activity));
		} else {
			ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0x02);
		}
	}

	public static void handlePermissionResult(CameraPermissionActivity activity, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case 0x02:
				// For apps targeting below M the grantResults are not relied upon; the live
				// permission state is checked instead, and a missing permission restarts the
				// request.
				if ((PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M)
						&& (!PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS))) {
					activity.requestCameraPermission();
				} else if (PermissionUtils.verifyPermissions(grantResults)) {
					activity.dismissDialog();
				} else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
					activity.onCameraPermissionDenied();
				} else {
					activity.requestCameraPermission();
				}
				break;
		}

	}

	/**
	 * Holds the activity weakly so a pending rationale does not keep a destroyed activity
	 * reachable; both methods do nothing once it is gone.
	 */
	private static final class PermissionCallback implements PermissionRequest {
		private final WeakReference<CameraPermissionActivity> activityRef;

		private PermissionCallback(CameraPermissionActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void proceed() {
			CameraPermissionActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0x02);
		}

		@Override
		public void cancel() {
			CameraPermissionActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.requestCameraPermission();
		}
	}
}
