/*
 * Binds BaseFragment's shared header and status-bar views to its fields and clears them on unbind.
 * Every lookup here is optional: a layout without a given id leaves that field null instead of
 * failing, which is why BaseFragment checks the placeholder for null. A binding can be unbound
 * only once.
 */
package com.dh.hhreader.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.mIvClose = Utils.findOptionalViewAsType(source, R.id.iv_header_left, "field 'mIvClose'", ImageView.class);
    // Plain findViewById with no type check; the field stays null when the id is absent.
    target.mViewStatusBarPlace = source.findViewById(R.id.view_status_bar_place);
    target.mIvRight = Utils.findOptionalViewAsType(source, R.id.iv_header_right, "field 'mIvRight'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_mid, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_right, "field 'mTvRightTitle'", TextView.class);
    target.mTvLeftTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_left, "field 'mTvLeftTitle'", TextView.class);
    target.mLayoutHeaderRight = Utils.findOptionalViewAsType(source, R.id.layout_header_right, "field 'mLayoutHeaderRight'", RelativeLayout.class);
    target.mLayoutHeaderLeft = Utils.findOptionalViewAsType(source, R.id.layout_header_left, "field 'mLayoutHeaderLeft'", RelativeLayout.class);
    target.mLayoutHeader = Utils.findOptionalViewAsType(source, R.id.layout_header_container, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutHeaderOuter = Utils.findOptionalViewAsType(source, R.id.layout_header, "field 'mLayoutHeaderOuter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // Guards against a second unbind. The target reference is dropped first, so the binding holds
    // no fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field releases the views while the fragment object itself lives on.
    target.mIvClose = null;
    target.mViewStatusBarPlace = null;
    target.mIvRight = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mTvLeftTitle = null;
    target.mLayoutHeaderRight = null;
    target.mLayoutHeaderLeft = null;
    target.mLayoutHeader = null;
    target.mLayoutHeaderOuter = null;
  }
}
