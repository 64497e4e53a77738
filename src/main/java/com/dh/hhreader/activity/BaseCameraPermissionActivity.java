/*
 * Guides a screen that needs the camera through an explanation dialog, ImagePicker's permission
 * check and a rationale dialog, then calls the subclass's onCameraPermissionReady.
 * requestCameraPermission opens the explanation. Its confirm button hands off to
 * ImagePicker.checkCameraPermission, and system permission results are forwarded to ImagePicker
 * too. showCameraPermissionDialog takes a PermissionsDispatcher request and proceeds with it or
 * cancels it. Its dialog is kept so a later grant can close it.
 */
package com.dh.hhreader.activity;

import permissions.dispatcher.PermissionRequest;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.util.ImagePicker;

import xyz.tongxiao.txxs.R;

/**
 * 需要相机权限的activity 基类
 */

public abstract class BaseCameraPermissionActivity<T extends BaseMvpContract.BasePresenter> extends
    BaseMVPActivity<T> {

  /**
   * The rationale dialog from showCameraPermissionDialog, kept so onCameraPermissionGranted can dismiss a
   * leftover one.
   */
  private AlertDialog permissionDialog;

  /**
   * Closes a rationale dialog that is still showing before telling the subclass the camera is
   * ready.
   */
  public void onCameraPermissionGranted() {
    if (permissionDialog != null && permissionDialog.isShowing()) {
      permissionDialog.dismiss();
      permissionDialog = null;
    }
    onCameraPermissionReady();
  }

  public void showCameraPermissionDialog(final PermissionRequest request) {
    permissionDialog = new AlertDialog.Builder(this)
        .setMessage("开启相机需要你的授权")
        .setPositiveButton(getString(R.string.s_confirm), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            request.proceed();
          }
        }).setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            request.cancel();
          }
        }).create();
    // Skips showing when the activity is finishing, because a dialog on a finishing window can
    // throw a window error.
    if (!isFinishing()) {
      permissionDialog.show();
    }
  }

  public void requestCameraPermission() {
    showPermissionExplanation();
  }

  public void showPermissionExplanation() {
    // Not cancelable, so the user must pick a button. Cancel does nothing, so no permission check
    // is made.
    new AlertDialog.Builder(this)
        .setTitle("权限说明")
        .setCancelable(false)
        .setMessage("扫描二维码需要相机权限，如果不授予可能会影响正常使用！")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .setPositiveButton("赋予权限", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ImagePicker.checkCameraPermission(BaseCameraPermissionActivity.this);
          }
        })
        .create().show();
  }

  /**
   * Does nothing here; subclasses override it if they need to react to a denial.
   */
  public void onCameraPermissionDenied() {

  }

  public abstract void onCameraPermissionReady();

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result to ImagePicker, which matches it against its own request codes.
    ImagePicker.onRequestPermissionsResult(this, requestCode, grantResults);
  }
}
