/*
 * Inflates a subclass layout, binds its views, then runs initPresenter, initData and initView in
 * that order, so subclasses can rely on the presenter existing while their data and views are set
 * up. Header views are optional and may stay null. Where a translucent status bar is supported, it
 * sizes a status-bar placeholder to the status bar height; otherwise it hides the placeholder.
 */
package com.dh.hhreader.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.DeviceUtils;
import com.dh.commonutilslib.ViewUtils;

import xyz.tongxiao.txxs.R;

public abstract class BaseFragment extends Fragment {
    /**
     * Set to the host activity at the start of onCreateView and null before that.
     */
    public Context context;
    private Unbinder unbinder;


    @BindView(R.id.iv_header_left)
    ImageView mIvClose;

    @BindView(R.id.view_status_bar_place)
    View mViewStatusBarPlace;
    @BindView(R.id.iv_header_right)
    ImageView mIvRight;

    @BindView(R.id.tv_header_mid)
    TextView mTvTitle;

    @BindView(R.id.tv_header_right)
    TextView mTvRightTitle;

    @BindView(R.id.tv_header_left)
    TextView mTvLeftTitle;

    @BindView(R.id.layout_header_right)
    RelativeLayout mLayoutHeaderRight;

    @BindView(R.id.layout_header_left)
    RelativeLayout mLayoutHeaderLeft;

    @BindView(R.id.layout_header_container)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeaderOuter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with a null root, so the root view gets no layout params from a container.
        View view = inflater.inflate(getLayoutId(),null);
        unbinder = ButterKnife.bind(this,view);

        // initPresenter runs before initData and initView so that subclasses can use the presenter
        // in both.
        initPresenter();
        initData(savedInstanceState);
        initView(view);

        if(DeviceUtils.isTranslucentStatusSupported()){
            ViewUtils.show(mViewStatusBarPlace);
            if(mViewStatusBarPlace != null){
                // the placeholder sits either in a RelativeLayout or in a LinearLayout
                try{
                    // If the parent is neither kind, the second cast also throws, and the
                    // exception propagates out of onCreateView.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewStatusBarPlace.getLayoutParams();
                    lp.height = DensityUtils.getStatusBarHeight(context);
                    mViewStatusBarPlace.setLayoutParams(lp);
                }catch (ClassCastException ex){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewStatusBarPlace.getLayoutParams();
                    lp.height = DensityUtils.getStatusBarHeight(context);
                    mViewStatusBarPlace.setLayoutParams(lp);
                }
            }
        }else{
            ViewUtils.hide(mViewStatusBarPlace);
        }
        return view;
    }

    protected void initPresenter(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreateView never ran, because the unbinder is only assigned there.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public abstract int getLayoutId();
    public abstract void initView(View view);
    public abstract void initData(Bundle savedInstanceState);
}
