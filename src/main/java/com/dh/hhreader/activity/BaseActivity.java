/*
 * Base for the app's screens. It binds the shared header and status-bar placeholder views and
 * exposes the activity as context. It registers itself with the application under its simple class
 * name until onDestroy, chooses a status-bar colour and icon style by concrete subclass, and
 * reports resume and pause to Umeng analytics. Subclasses can hook in via initViews2, which runs
 * at the end of onCreate.
 */
package com.dh.hhreader.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dh.commonutilslib.DeviceUtils;
import com.dh.commonutilslib.StatusBarUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.MyApplication;
import com.umeng.analytics.MobclickAgent;

import xyz.tongxiao.txxs.R;

public abstract class BaseActivity extends MyBaseActivity {
    /**
     * Assigned before super.onCreate so that it is not null for anything super.onCreate runs.
     */
    public Context context;

    @BindView(R.id.iv_header_left)
    ImageView mIvClose;
    @BindView(R.id.iv_header_right)
    ImageView mIvRight;
    @BindView(R.id.tv_header_mid)
    TextView mTvTitle;
    @BindView(R.id.tv_header_left)
    TextView mTvLeftTitle;
    @BindView(R.id.tv_header_right)
    TextView mTvRightTitle;
    @BindView(R.id.layout_header_left)
    RelativeLayout mLayoutHeaderLeft;
    @BindView(R.id.layout_header_right)
    RelativeLayout mLayoutHeaderRight;
    @BindView(R.id.layout_header_container)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.view_status_bar_place)
    View mViewStatusBarPlace;
    @BindView(R.id.view_header_line)
    View mViewHeaderLine;
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeaderOuter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);

        // The window draws under the status bar (see setTransparentStatusBar), so the placeholder
        // is sized to the bar's height to push the header below it.
        if (DeviceUtils.isTranslucentStatusSupported()) {
            ViewUtils.show(mViewStatusBarPlace);
            if (mViewStatusBarPlace != null) {
                ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
                layoutParams.height = getStatusBarHeight();
                mViewStatusBarPlace.setLayoutParams(layoutParams);
            }
        } else {
            ViewUtils.hide(mViewStatusBarPlace);
        }

        // Registered under its simple class name and removed by the same key in onDestroy.
        MyApplication.getInstance().addActivity(this.getClass().getSimpleName(), this);

        // BookDetailActivity gets dark icons over a transparent bar. SplashActivity and
        // GuideActivity get a black bar without dark icons. ReadActivity gets the reading
        // title-bar colour, and every other screen gets white with dark icons.
        if (this instanceof BookDetailActivity) {
            setStatusBar(true, getResources().getColor(R.color.c_transparent));
        } else if (!(this instanceof SplashActivity || this instanceof GuideActivity)) {
            if (this instanceof ReadActivity) {
                setStatusBar(true, getResources().getColor(R.color.c_read_title_bar_bg));
            }
            else {
                setStatusBar(true, getResources().getColor(R.color.c_white));
            }
        } else {
            setStatusBar(false, getResources().getColor(R.color.c_black));
        }


        // Runs after the status bar is configured, so subclasses can override it.
        initViews2();
    }

    public void initViews2() {
    }

    @OnClick(R.id.iv_header_left)
    @Optional
    public void back(View view) {
        finish();
    }


    /**
     * 4.4以上动态设置状态栏颜色。
     * 6.0动态设置statusbar为白色模式，以及字体颜色
     *
     * @param fontIcon 是否置为黑色字体
     * @param color    颜色
     */
    protected void setStatusBar(boolean fontIcon, int color) {
        setTransparentStatusBar();
        if (fontIcon) {
            // Tries the activity-level helper, then the window-level one. Only if both fail does
            // it fall back to platform flags, which replace those set in setTransparentStatusBar, so
            // LAYOUT_STABLE is dropped.
            if (!StatusBarUtils.setDarkStatusBarIcons(this, true) && !StatusBarUtils.setWindowDarkStatusBarIcons(getWindow(), true)) {
                // On Android 6.0 and later, the light-status-bar flag darkens the icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decor = this.getWindow().getDecorView();
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (color == Color.WHITE) {
                    // 无法设置黑色字体时，白色状态栏改为浅灰
                    color = Color.LTGRAY;
                }
            }
        }
        // The colour is painted on the placeholder view, while the window's own status bar stays
        // transparent on Lollipop and later.
        setStatusBarColor(color);
    }

    public void setHeaderVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(mLayoutHeaderOuter);
        } else {
            ViewUtils.hide(mLayoutHeaderOuter);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(mViewStatusBarPlace);
        } else {
            ViewUtils.hide(mViewStatusBarPlace);
        }
    }

    public void setStatusBarColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // When the system dimension is missing, the placeholder gets height 0.
        return 0;
    }

    /**
     * 设置透明状态栏
     */
    private void setTransparentStatusBar() {
        // Lollipop and later: lay out under a transparent bar that the window draws itself.
        // KitKat: only the translucent flag. Older versions: nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page-session tracking relies on onResume and onPause being called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this.getClass().getSimpleName());
    }

}
