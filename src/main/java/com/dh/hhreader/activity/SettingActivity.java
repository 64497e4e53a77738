/*
 * Runs the settings screen. initViews reads the download-network choice and the gender choice from
 * PrefsUtils into two labels. Each choice is changed through a BookShelfMoreDialog whose callback
 * writes the pref and updates the label; for gender it also posts a GenderChangeBean on EventBus.
 * Logout and the update check go to the presenter, which answers through onLoggedOut and
 * showVersion. When AppVersionManager has an install pending, onStart registers this activity as
 * its listener and reruns the install check, and onDestroy calls release on the manager.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.appversionmanager.AppVersionManager;
import com.dh.hhreader.appversionmanager.listener.InstallIntentCallback;
import com.dh.hhreader.appversionmanager.listener.UpdateCheckListener;
import com.dh.hhreader.bean.CommonBean;
import com.dh.hhreader.bean.CurrentVersionBean;
import com.dh.hhreader.bean.GenderChangeBean;
import com.dh.hhreader.dialog.BookShelfMoreDialog;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.mvp.SettingContract;
import com.dh.hhreader.mvp.SettingPresenter;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

/**
 * Settings screen. Download and gender choices are stored through PrefsUtils, and the version
 * check and logout go through a SettingPresenter.
 */
public class SettingActivity extends BaseMVPActivity implements SettingContract.View, InstallIntentCallback {

    /**
     * Filled in by SettingActivity_ViewBinding, which throws if either id is missing from the
     * layout or is not a TextView.
     */
    @BindView(R.id.tv_download_setting_value) TextView mTvDownloadSetting;
    @BindView(R.id.tv_gender_setting_value) TextView mTvGenderSetting;
    
    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        // The presenter comes from newPresenter(), which only builds a SettingPresenter. The casts
        // in onClick rely on that type.
        return newPresenter();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
    }
    
    @Override
    public void initViews() {
        mTvTitle.setText("系统设置");
        // Stored code 1 shows the 4G label; any other value shows the wifi label. These are the
        // same codes the download dialog writes.
        if (PrefsUtils.getInstance().getInt("download_setting") == 1) {
            mTvDownloadSetting.setText(R.string.s_download_setting_4g);
        } else {
            mTvDownloadSetting.setText(R.string.s_download_setting_wifi);
        }

        // If the stored value matches none of the three Gender codes, the label keeps whatever
        // text the layout gives it.
        int iGender = PrefsUtils.getInstance().getInt("gender");
        if (iGender == Gender.MAN.getiGender()) {

            mTvGenderSetting.setText(Gender.MAN.getMessage());
        } else if (iGender == Gender.LADY.getiGender()) {
            mTvGenderSetting.setText(Gender.LADY.getMessage());
        } else if (iGender == Gender.DEFAULT.getiGender()) {
            mTvGenderSetting.setText(Gender.DEFAULT.getMessage());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before the check runs, so a later onStart does not repeat it. The
        // listener is set before onInstallIntent, so the manager has this activity to call back.
        if(AppVersionManager.getInstance().installPending) {
            AppVersionManager.getInstance().setInstallPending(false);
            AppVersionManager.getInstance().setInstallListener(this);
            onInstallIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setInstallListener and setUpdateInfo, which both hand this activity to the
        // singleton manager.
        AppVersionManager.getInstance().release(this);
    }

    @Override
    public void showError(String code, String msg) {
    
    }
    
    /**
     * Each id listed here is also wired to onClick in SettingActivity_ViewBinding, and each has a
     * case below.
     */
    @OnClick({R.id.tv_download_set, R.id.tv_fav_setting_title, R.id.tv_logout, R.id.tv_statement, R.id.tv_user_privacy, R.id.tv_check_update})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_download_set:
            final BookShelfMoreDialog dialog = new BookShelfMoreDialog(context);
            dialog.setItems(getDownloadOptions());
            dialog.setListener(new ValueCallback<String>() {
                @Override
                public void onResult(String value) {
                    dialog.dismiss();
                    // The picked string is matched against the same resources getDownloadOptions
                    // put in the dialog, so the list order does not matter. The codes written, 0
                    // for wifi and 1 for 4G, are what initViews reads back.
                    if (getString(R.string.s_download_setting_wifi).equals(value)) {
                        PrefsUtils.getInstance().putInt("download_setting", 0);
                        mTvDownloadSetting.setText(getString(R.string.s_download_setting_wifi));
                    } else if (getString(R.string.s_download_setting_4g).equals(value)) {
                        PrefsUtils.getInstance().putInt("download_setting", 1);
                        mTvDownloadSetting.setText(getString(R.string.s_download_setting_4g));
                    }
                }
            });
            dialog.show();
            break;
        case R.id.tv_fav_setting_title:
            final BookShelfMoreDialog genderDialog = new BookShelfMoreDialog(context);
            genderDialog.setItems(getGenderOptions());
            genderDialog.setListener(new ValueCallback<String>() {
                @Override
                public void onResult(String value) {
                    genderDialog.dismiss();
                    // The stored values are Gender's getiGender codes, the same ones initViews
                    // compares against.
                    if (getString(R.string.s_fav_setting_man).equals(value)) {
                        PrefsUtils.getInstance().putInt("gender", Gender.MAN.getiGender());
                        mTvGenderSetting.setText(Gender.MAN.getMessage());
                        //发送消息， 通知-更换书城男右 女频。
                        EventBus.getDefault().post(new GenderChangeBean(Gender.MAN.getMessage()));
                    } else if (getString(R.string.s_fav_setting_lady).equals(value)) {
                        PrefsUtils.getInstance().putInt("gender", Gender.LADY.getiGender());
                        mTvGenderSetting.setText(Gender.LADY.getMessage());
                        //发送消息， 通知-更换书城男右 女频。
                        EventBus.getDefault().post(new GenderChangeBean(Gender.LADY.getMessage()));
                    } else if (getString(R.string.s_fav_setting_default).equals(value)) {
                        PrefsUtils.getInstance().putInt("gender", Gender.DEFAULT.getiGender());
                        mTvGenderSetting.setText(Gender.DEFAULT.getMessage());
                        // For the default choice the event carries a concrete gender. A logged-in
                        // user whose gender code equals MAN's gets MAN. Any other logged-in user
                        // gets LADY, for example one whose code is DEFAULT's. A logged-out user
                        // also gets LADY.
                        if (UserSession.getInstance().isLoggedIn()) {

                            if (UserSession.getInstance().getCurrentUser().getGender() == Gender.MAN
                                .getiGender()) {
                                EventBus.getDefault().post(new GenderChangeBean(Gender.MAN.getMessage()));
                            } else {
                                EventBus.getDefault().post(new GenderChangeBean(Gender.LADY.getMessage()));
                            }
                        } else {
                            EventBus.getDefault().post(new GenderChangeBean(Gender.LADY.getMessage()));
                        }

                    }
                }
            });
            genderDialog.show();
            break;
        case R.id.tv_logout:
            // With no session the click only shows a toast and the presenter is never called.
            if (!UserSession.getInstance().isLoggedIn()) {
                ToastUtils.show(context, "您还未登录");
                return;
            }
            ((SettingPresenter) presenter).logout();
            break;
        case R.id.tv_statement:
            // StatementActivity gets "from" 1 here and 0 for the privacy entry below; that value
            // alone tells the two cases apart.
            Intent intent = new Intent(context, StatementActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
            break;
        case R.id.tv_user_privacy: {
            Intent intent1 = new Intent(context, StatementActivity.class);
            intent1.putExtra("from", 0);
            startActivity(intent1);
            break;
        }
        case R.id.tv_check_update:
            // The loading shown here is dismissed in showVersion.
            LoadingUtils.showLoading(context);
            ((SettingPresenter) presenter).checkVersion();
            break;
        }
        
    }

    /**
     * These strings are shown in this order and are matched by value in the download callback.
     */
    private List<String> getDownloadOptions() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.s_download_setting_wifi));
        list.add(getString(R.string.s_download_setting_4g));
        return list;
    }

    /**
     * Man, lady, default: the three strings the gender callback compares against.
     */
    private List<String> getGenderOptions() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.s_fav_setting_man));
        list.add(getString(R.string.s_fav_setting_lady));
        list.add(getString(R.string.s_fav_setting_default));
        return list;
    }
    
    /**
     * createPresenter builds the presenter here. Because the return type is SettingPresenter, any
     * override keeps the casts in onClick valid.
     */
    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
    }
    
    @Override
    public void onLoggedOut() {
        ToastUtils.show(context, "退出成功");
        // A CommonBean of type 2 goes out on EventBus for any subscriber, and then this screen
        // closes.
        CommonBean bean = new CommonBean();
        bean.setType(2);
        EventBus.getDefault().post(bean);
        finish();
    }




    @Override
    public void showVersion(CurrentVersionBean versionBean) {
        LoadingUtils.dismissLoading();
        // A null versionBean only dismisses the loading. A null greater entry shows the up-to-date
        // toast. Otherwise the manager gets the newer version, its content and its download link,
        // a FileProvider authority, and the force flag taken from the current entry, not the
        // greater one. The listener shows the same toast when the manager reports no update.
        if (versionBean != null) {
            CurrentVersionBean.GreaterBean greater = versionBean.getGreater();
            if (greater == null) {
                ToastUtils.show(SettingActivity.this, "当前已是最新版");
            } else {
                AppVersionManager.getInstance().setUpdateInfo(SettingActivity.this, versionBean.getGreater().getVersion()
                        , greater.getContent(), greater.getDownload(), "xyz.tongxiao.txxs.fileprovider", versionBean.getCurrent().isForce(), new UpdateCheckListener() {
                            @Override
                            public void onResult(boolean hasUpdate) {
                                if(!hasUpdate) {
                                    ToastUtils.show(SettingActivity.this, "当前已是最新版");
                                }
                            }
                        });
            }
        }
    }


    /**
     * Back from the install-permission screen: the update check runs again on the stored update
     * info, and goes on to the update prompt once installs are allowed.
     */
    @Override
    public void onInstallIntent(Intent intent) {
        // The intent argument is not read; the check takes this activity only.
        AppVersionManager.getInstance().checkInstallVersion(this);
    }
}
