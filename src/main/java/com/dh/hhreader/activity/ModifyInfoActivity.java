/*
 * Edits the logged-in user's avatar, nickname and gender. The form is filled from UserSession at
 * once and again when the presenter returns fresh user info. An avatar is taken with the camera or
 * picked from the album, cropped, then uploaded; nickname and gender are saved together from the
 * header's right button. imagePath carries the chosen photo between these steps and is kept in the
 * saved state. Every presenter callback dismisses the loading indicator it answers.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.BitmapUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ImageChooser;
import com.dh.commonutilslib.PathUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.bean.CommonBean;
import com.dh.hhreader.bean.GenderChangeBean;
import com.dh.hhreader.dialog.ChoosePicDialog;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.login.bean.UserData;
import com.dh.hhreader.mvp.UserInfoContract;
import com.dh.hhreader.mvp.UserInfoPresenter;
import com.dh.hhreader.util.ImagePicker;
import com.dh.selectimagelib.activity.ImageCropActivity;
import com.dh.selectimagelib.bean.ImageItem;
import com.dh.selectimagelib.util.ImageSelector;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import xyz.tongxiao.txxs.R;

/**
 * 编辑个人信息
 */
public class ModifyInfoActivity extends BaseCameraPermissionActivity
        implements UserInfoContract.View
{

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.tv_userid)
    TextView mTvUserId;
    @BindView(R.id.tv_gender)
    TextView mTvGender;

    /**
     * Path of the photo to crop. onCameraPermissionReady sets it for the camera, and the
     * image_list result sets it for the album; startCrop then reads it.
     */
    private String imagePath;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_modify_info;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // A screen recreated while the camera app was open gets its photo's path back.
        if (savedInstanceState != null)
        {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void showError(String code, String msg)
    {

    }

    /**
     * -1 means no gender chosen yet. fillUserInfo or the gender dialog replaces it, and saving is
     * refused while it is still -1.
     */
    private int gender = -1;

    @Override
    public void initViews()
    {
        mTvTitle.setText("我的资料");
        mTvRightTitle.setText("保存");

        // Shows the cached session data at once, then keeps loading shown until showUserInfo or
        // showError answers loadUserInfo.
        fillUserInfo();

        LoadingUtils.showLoading(context);
        ((UserInfoPresenter) presenter).loadUserInfo();
    }

    private void fillUserInfo()
    {
        // Leaves the views untouched when nobody is logged in. A gender matching neither LADY nor
        // MAN is still copied into the field, but it leaves the label unchanged.
        if (UserSession.getInstance().isLoggedIn())
        {
            UserData userData = UserSession.getInstance().getCurrentUser();

            ImageLoader.load(context, userData.getAvatar(), mIvAvatar);
            mEtNickname.setText(userData.getName());
            mTvUserId.setText(userData.getId());

            gender = userData.getGender();
            if (gender == Gender.LADY.getiGender())
            {
                mTvGender.setText("女");
            }
            else if (gender == Gender.MAN.getiGender())
            {
                mTvGender.setText("男");
            }

        }
    }

    protected UserInfoPresenter newPresenter()
    {
        return new UserInfoPresenter();
    }


    @OnClick({R.id.layout_avatar, R.id.layout_gender, R.id.tv_header_right})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The camera choice checks the permission through ImagePicker, which ends in
            // onCameraPermissionReady. The album choice opens a single-pick selector with cropping
            // on and no camera entry.
            case R.id.layout_avatar:
                final ChoosePicDialog choosePicDialog = new ChoosePicDialog(this);
                choosePicDialog.setCameraClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        choosePicDialog.dismiss();

                        ImagePicker.checkCameraPermission(ModifyInfoActivity.this);
                    }
                });
                choosePicDialog.setAlbumClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        choosePicDialog.dismiss();

                        new ImageSelector.Builder(ModifyInfoActivity.this)
                                .setMaxCount(1)
                                .setClip(true)
                                .setMultiMode(false)
                                .setCameraExist(false)
                                .build()
                                .launch();
                    }
                });
                choosePicDialog.show();
                break;

            // Reuses the picture dialog with its buttons relabelled: the camera button picks MAN
            // and the album button picks LADY. The choice only updates the field and the label;
            // nothing is sent until save.
            case R.id.layout_gender:
                final ChoosePicDialog genderDialog = new ChoosePicDialog(this);
                genderDialog.setAlbumText("女");
                genderDialog.setCameraText("男");

                genderDialog.setCameraClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        genderDialog.dismiss();

                        gender = Gender.MAN.getiGender();
                        mTvGender.setText("男");
                    }
                });
                genderDialog.setAlbumClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        genderDialog.dismiss();

                        gender = Gender.LADY.getiGender();
                        mTvGender.setText("女");
                    }
                });
                genderDialog.show();
                break;

            case R.id.tv_header_right:
                // The trimmed name must be non-empty and a gender must be chosen. If both equal
                // the session user's values, the screen just closes. Otherwise they go to the
                // presenter, which answers through showNameGender or onNameGenderError.
                String name = mEtNickname.getText().toString().trim();
                if (TextUtils.isEmpty(name))
                {
                    ToastUtils.show(context, "请输入昵称");
                    return;
                }
                if (gender == -1)
                {
                    ToastUtils.show(context, "请选择性别");
                    return;
                }

                UserData userData = UserSession.getInstance().getCurrentUser();
                if (name.equals(userData.getName()) && (userData.getGender() == gender))
                {
                    ModifyInfoActivity.this.finish();
                    return;
                }

                LoadingUtils.showLoading(context);
                ((UserInfoPresenter) presenter).updateNameGender(name, gender);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // An OK result carrying image_list sends the first item's path to cropping. An empty or
        // missing list does nothing.
        if (requestCode == 18 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra
                        ("image_list");
                if (images != null && images.size() != 0)
                {
                    imagePath = images.get(0).imagePath;
                    startCrop();
                }
            }
        }
        else if (requestCode == 21 && resultCode == RESULT_OK)
        {
            // Request code 21 is the one passed to takePhoto in onCameraPermissionReady. imagePath
            // already points at that photo, so cropping starts from it.
            new ImageChooser(this, PathUtils.getImageDir(this), null);
            startCrop();
        }
        else if (requestCode == 69 && resultCode == RESULT_OK)
        {
            // The outputPath extra of this result is uploaded as the avatar, and showAvatar or
            // onAvatarError ends the loading.
            String outputPath = data.getStringExtra("outputPath");

            LoadingUtils.showLoading(context);
            ((UserInfoPresenter) presenter).uploadAvatar(outputPath);
        }
    }

    private void startCrop()
    {
        ImageCropActivity.start(this, imagePath);
    }

    @Override
    public void onCameraPermissionReady()
    {
        // Keeps the path that takePhoto returns, so the camera result, which arrives with code 21,
        // can be cropped.
        imagePath = BitmapUtils.takePhoto(this, 21, "xyz.tongxiao.txxs.fileprovider");
    }

    /****************************** presenter *******************************/
    @Override
    public void showUserInfo(UserData userData)
    {
        LoadingUtils.dismissLoading();

        fillUserInfo();
    }

    @Override
    public void showError(int type, String msg)
    {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, msg);
    }


    @Override
    public void showAvatar(String avatarUrl)
    {
        LoadingUtils.dismissLoading();

        ImageLoader.load(context, avatarUrl, mIvAvatar);

        // Other screens learn of the new avatar through CommonBean(1); a successful name and
        // gender save posts CommonBean(3) instead.
        EventBus.getDefault().post(new CommonBean(1));
    }

    @Override
    public void onAvatarError(int type, String msg)
    {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, msg);
    }

    @Override
    public void showNameGender(String nickname, int gender)
    {
        LoadingUtils.dismissLoading();

        EventBus.getDefault().post(new CommonBean(3));

        // 仍为默认性别时才发送性别变更消息
        if (PrefsUtils.getInstance().getInt("gender") == Gender.DEFAULT.getiGender())
        {
            // Any gender other than MAN sends LADY's message.
            if (gender == Gender.MAN.getiGender())
            {
                EventBus.getDefault().post(new GenderChangeBean(Gender.MAN.getMessage()));
            }
            else
            {
                EventBus.getDefault().post(new GenderChangeBean(Gender.LADY.getMessage()));
            }
        }


        ModifyInfoActivity.this.finish();
    }

    @Override
    public void onNameGenderError(int type, String msg)
    {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, msg);
    }


}
