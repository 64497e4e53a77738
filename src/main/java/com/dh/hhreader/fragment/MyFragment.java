/*
 * Shows the profile tab, with one of two header layouts chosen by whether UserSession reports a
 * logged-in user, and a menu whose taps open other screens. Entries that need an account send a
 * logged-out user to LoginActivity instead. updateLoginState rebuilds the header on first view
 * setup, after a pull-to-refresh reloads the user through the presenter, and when a
 * LoginSuccessEvent or a type 2 CommonBean arrives over EventBus. The subscriber methods fire only
 * between the register call in initData and the unregister call in onDestroy.
 */
package com.dh.hhreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.MarketUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.activity.CloudBookShelfActivity;
import com.dh.hhreader.activity.DownloadActivity;
import com.dh.hhreader.activity.FeedbackActivity;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.ModifyInfoActivity;
import com.dh.hhreader.activity.MyCommentActivity;
import com.dh.hhreader.activity.MyShudanActivity;
import com.dh.hhreader.activity.NoticeActivity;
import com.dh.hhreader.activity.SettingActivity;
import com.dh.hhreader.bean.CommonBean;
import com.dh.hhreader.event.LoginSuccessEvent;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.login.bean.UserData;
import com.dh.hhreader.mvp.ProfileContract;
import com.dh.hhreader.mvp.ProfilePresenter;
import com.dh.hhreader.utils.DialogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

public class MyFragment extends BaseMVPFragment<ProfilePresenter> implements ProfileContract.View {
    /**
     * Header shown only while logged out; tapping it always opens LoginActivity.
     */
    @BindView(R.id.layout_avatar_unlogin)
    View mLayoutUnLogin;
    /**
     * Header shown only while logged in; updateLoginState hides it together with mIvMessage
     * otherwise.
     */
    @BindView(R.id.layout_login)
    View mLayoutLogin;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_id)
    TextView mTvID;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.layout_bg)
    View mIvBg;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;


    /**
     * Single handler for every menu view listed in the annotation; the view id picks the
     * destination, and unlisted ids never reach it.
     */
    @OnClick({R.id.tv_book_comments, R.id.iv_message, R.id.layout_setting, R.id.layout_good_comment, R.id.tv_cloud_shelf,
            R.id.layout_login, R.id.layout_feedback, R.id.layout_avatar_unlogin, R.id.layout_cache_manager, R.id.layout_night_mode,
            R.id.tv_shudan, R.id.iv_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_avatar_unlogin:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.layout_login:
            case R.id.iv_avatar:
                // Layout and avatar share one gate: logged in opens profile editing, otherwise the
                // login screen.
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(context, ModifyInfoActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.iv_message:
                if (UserSession.getInstance().isLoggedIn()) {
                    // The analytics event is recorded only for logged-in taps, just before the
                    // screen is launched.
                    MobclickAgent.onEvent(context, "notification", "消息");
                    startActivity(new Intent(context, NoticeActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.layout_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.layout_good_comment:
                // The two callbacks are passed in the same order as the two button labels: the
                // first opens FeedbackActivity, the second opens the app market page for this
                // package; each dismisses the dialog before leaving.
                DialogUtils.showDoubleCallbackDialog(context, "给个好评", "如果您觉得我们做的还不错，请5星 好评鼓励一下吧", "吐槽", "五星好评", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                startActivity(new Intent(context, FeedbackActivity.class));
                            }
                        },
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                MarketUtils.openAppMarket(context, context.getPackageName());
                            }
                        });
                break;
            case R.id.tv_shudan:
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(context, MyShudanActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.tv_book_comments:
                if (UserSession.getInstance().isLoggedIn()) {
                    MobclickAgent.onEvent(context, "myComment", "书评");
                    startActivity(new Intent(context, MyCommentActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.tv_cloud_shelf:
                if (UserSession.getInstance().isLoggedIn()) {
                    MobclickAgent.onEvent(context, "cloudBook", "云书架");
                    startActivity(new Intent(context, CloudBookShelfActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.layout_cache_manager:
                MobclickAgent.onEvent(context, "cacheManage", "缓存管理");
                startActivity(new Intent(context, DownloadActivity.class));
                break;
            case R.id.layout_night_mode:
                // Only shows a toast; no display mode is changed.
                ToastUtils.show(context, "敬请期待");
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void initView(View view) {
        // The header and bounce setting are applied before the listener so the first pull already
        // uses them.
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (UserSession.getInstance().isLoggedIn()) {
                    // The presenter's reply ends the refresh through showUser or showError.
                    presenter.loadUser();
                } else {
                    // nothing to reload when logged out, just end the refresh animation
                    mTvUsername.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
            }
        });
        // Sets the right header before any event arrives, since events only report later changes.
        updateLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showUser(UserData user) {
        // Header data is read again from UserSession, not from the user argument, then redrawn.
        LoadingUtils.dismissLoading();
        mSmartRefreshLayout.finishRefresh();
        updateLoginState();
    }

    @Override
    public void showError(int code, String msg) {
        LoadingUtils.dismissLoading();
        // Only stops the spinner and refresh; the header keeps whatever it showed before.
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * MAIN delivery is needed because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        updateLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonBean event) {
        // Types 1 and 3 each update one view from the session's current user, type 2 redraws the
        // whole header, and any other type is ignored.
        if (event.getType() == 1) {//修改头像
            ImageLoader.loadAvatar(context, UserSession.getInstance().getCurrentUser().getAvatar(), mIvAvatar, R.mipmap.my_default);
        } else if (event.getType() == 3) {//修改用户名
            mTvUsername.setText(UserSession.getInstance().getCurrentUser().getName());
        } else if (event.getType() == 2) {
            updateLoginState();
        }
    }

    /**
     * When logged out, the name, avatar and ID views are only hidden, not cleared.
     */
    private void updateLoginState() {
        if (UserSession.getInstance().isLoggedIn()) {
            ViewUtils.show(mLayoutLogin, mIvMessage);
            ViewUtils.hide(mLayoutUnLogin);
            mTvUsername.setText(UserSession.getInstance().getCurrentUser().getName());
            ImageLoader.loadAvatar(context, UserSession.getInstance().getCurrentUser().getAvatar(), mIvAvatar, R.mipmap.my_default);
            // Builds the label by concatenation, e.g. an id of 1024 shows "ID:1024".
            mTvID.setText("ID:" + UserSession.getInstance().getCurrentUser().getId());
        } else {
            ViewUtils.show(mLayoutUnLogin);
            ViewUtils.hide(mLayoutLogin, mIvMessage);
        }
    }

    @Override
    protected ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery to the subscriber methods once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
