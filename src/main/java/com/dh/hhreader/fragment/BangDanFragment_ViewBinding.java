/*
 * Binds the ranking fragment's refresh layout and list to its fields after the base class binds
 * the header views, and clears them again on unbind.
 */
package com.dh.hhreader.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class BangDanFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BangDanFragment target;

  public BangDanFragment_ViewBinding(BangDanFragment target, View source) {
    super(target, source);

    this.target = target;

    // These lookups are required and throw if the layout lacks either id, unlike the optional
    // header lookups in the base binding.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BangDanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This class nulls its own fields before super.unbind clears the inherited ones; a second
    // unbind throws.
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRv = null;

    super.unbind();
  }
}
