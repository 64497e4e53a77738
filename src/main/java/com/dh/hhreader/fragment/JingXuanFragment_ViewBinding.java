/*
 * Binds the fragment's list and refresh layout fields to views found by id in the source view,
 * each required to exist with the given type; unbind nulls them before running the base unbind.
 */
package com.dh.hhreader.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class JingXuanFragment_ViewBinding extends BaseFragment_ViewBinding {
  private JingXuanFragment target;

  public JingXuanFragment_ViewBinding(JingXuanFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", ListView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    JingXuanFragment target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.mSmartRefreshLayout = null;

    super.unbind();
  }
}
