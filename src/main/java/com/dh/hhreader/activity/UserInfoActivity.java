/*
 * Edits profile items through choice dialogs. The gender row relabels the dialog's two buttons as
 * female and male, and either one just closes it. On the avatar row, the camera button runs
 * ImagePicker's camera permission check, and the base class's onCameraPermissionReady callback
 * then takes a photo. The result of that call is kept in avatarPath.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonutilslib.BitmapUtils;
import com.dh.hhreader.util.ImagePicker;
import com.dh.hhreader.dialog.ChoosePicDialog;

import xyz.tongxiao.txxs.R;

public class UserInfoActivity extends BaseCameraPermissionActivity<BaseMvpContract.BasePresenter> {
    private String avatarPath;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void initViews() {
    }


    @OnClick({R.id.layout_gender, R.id.layout_avatar})
    public void onClick(View view) {
        // Both ids reach here through the debounced listeners set up in
        // UserInfoActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.layout_gender:
                final ChoosePicDialog genderDialog = new ChoosePicDialog(this);
                // The picture dialog is reused for gender: the album button is labelled female and
                // the camera button male.
                genderDialog.setAlbumText("女");
                genderDialog.setCameraText("男");
                genderDialog.setCameraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genderDialog.dismiss();
                    }
                });

                genderDialog.setAlbumClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genderDialog.dismiss();
                    }
                });
                genderDialog.show();
                break;
            case R.id.layout_avatar:
                // Avatar: the camera button closes the dialog, then starts
                // ImagePicker.checkCameraPermission. The album button only closes it.
                final ChoosePicDialog pickDialog = new ChoosePicDialog(this);
                pickDialog.setCameraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickDialog.dismiss();
                        ImagePicker.checkCameraPermission(UserInfoActivity.this);
                    }
                });

                pickDialog.setAlbumClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickDialog.dismiss();
                    }
                });
                pickDialog.show();
                break;
        }


    }

    @Override
    public void onCameraPermissionReady() {
        // Passes 21 as the request code and the app's file provider authority, and keeps the value
        // takePhoto returns.
        avatarPath = BitmapUtils.takePhoto(this, 21, "xyz.tongxiao.txxs.fileprovider");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including request code 21 from takePhoto, go only to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
