/*
 * Base for the app's activities. onCreate fixes the order: preCreate, super.onCreate, swipe-back
 * on, preSetContent, layout, view binding, registration with BaseApplication, onBindComplete,
 * initData, toolbar, initViews. Subclasses supply the layout, the data and the views. onDestroy
 * unbinds and unregisters.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dh.commonlibrary.BaseApplication;
import com.dh.hhreader.activity.swipe.SwipeBackActivity;

import xyz.tongxiao.txxs.R;

/**
 *  所有Activity的基类
 */
public abstract class MyBaseActivity extends SwipeBackActivity
{

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate so a subclass can edit the saved state before the framework
        // reads it, as MainActivity does.
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // 启动页被重新带到前台时直接关闭
        if (this instanceof SplashActivity && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            // Returns before any layout or binding, so unbinder stays null and onDestroy skips
            // unbinding.
            finish();
            return;
        }

        // Enabled before initData, so a subclass can turn it off there.
        setSwipeBackEnable(true);
        preSetContent();

        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Keyed by simple class name; onDestroy removes the same key.
        BaseApplication.getInstance().addActivity(getClass().getSimpleName(), this);
        onBindComplete();
        initData(savedInstanceState);

        initToolbar();
        initViews();
    }

    private void initToolbar()
    {
        // Skipped when mToolbar is null after binding.
        if (mToolbar != null)
        {
            setupToolbar(mToolbar);
            onToolbarReady(mToolbar);
        }
    }


    protected void onToolbarReady(Toolbar toolbar)
    {
    }

    protected ActionBar setupToolbar(Toolbar toolbar)
    {
        //设置标题
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrow_back_gray);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        if (mToolbar != null)
        {
            // The navigation arrow finishes the activity directly, since the action bar's home
            // button is turned off above.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MyBaseActivity.this.finish();
                }
            });
        }
        return actionBar;
    }

    /**
     * 布局内容之前的一些附加设置
     */
    public void preSetContent()
    {

    }

    /**
     * 在super.onCreate(savedInstanceState)之前调用，设置savedInstanceState
     */
    public void preCreate(Bundle savedInstanceState)
    {
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract void initViews();

    protected void onBindComplete()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
        BaseApplication.getInstance().removeActivity(getClass().getSimpleName());
    }


}
