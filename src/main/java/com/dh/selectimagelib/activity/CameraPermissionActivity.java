/*
 * An abstract activity base that runs the camera-permission dialogs and passes permission results
 * to CameraPermissionHelper. requestCameraPermission shows an explanation dialog, and its positive
 * button asks the helper to request the permission. The framework result then comes back through
 * onRequestPermissionsResult to the same helper. showPermissionRationale shows a second dialog
 * that lets a pending PermissionRequest go ahead or be cancelled. dismissDialog closes that dialog
 * if it is open and then calls the subclass's onPermissionReady.
 */
package com.dh.selectimagelib.activity;

import permissions.dispatcher.PermissionRequest;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.dh.selectimagelib.permission.CameraPermissionHelper;

/**
 * @ClassName: CameraPermissionActivity
 */
public abstract class CameraPermissionActivity extends AppCompatActivity {

    /**
     * Called at the end of dismissDialog; subclasses start the camera here.
     */
    public abstract void onPermissionReady();

    /**
     * Does nothing by default; subclasses override it to react to a denial.
     */
    public void onCameraPermissionDenied() {
    }

    /**
     * Holds the dialog from the latest showPermissionRationale call so that dismissDialog can
     * close it; it is set back to null once dismissed.
     */
    private AlertDialog dialog;

    /**
     * onPermissionReady runs even when no dialog is open or the field is already null.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        onPermissionReady();
    }

    /**
     * Each call replaces the dialog field. Both buttons close the dialog first, then either
     * continue the pending request or abandon it.
     */
    public void showPermissionRationale(final PermissionRequest callback) {
        dialog = new AlertDialog.Builder(this).setMessage("开启相机需要你的授权").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.proceed();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.cancel();
            }
        }).create();
        // Avoids showing a window on an activity that is already closing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void requestCameraPermission() {
        showPermissionExplanation();
    }

    public void showPermissionExplanation() {
        // Not cancelable, so the dialog closes only through a button. Cancel does nothing further;
        // the positive button hands off to the helper.
        new AlertDialog.Builder(this).setTitle("权限说明").setCancelable(false)
                .setMessage("拍照需要相机权限，如果不授予可能会影响正常使用！").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("赋予权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CameraPermissionHelper.requestCameraPermission(CameraPermissionActivity.this);
            }
        }).create().show();
    }

    /**
     * Handle permission results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results reach the helper; the permission names are not
        // passed on.
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

}
