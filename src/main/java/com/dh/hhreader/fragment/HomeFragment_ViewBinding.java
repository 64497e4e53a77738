/*
 * Binds HomeFragment's views and click handlers in Butter Knife's binding style. The constructor
 * looks up required views and attaches debouncing listeners that forward to host.onClick. unbind
 * reverses each step before the base binding clears its own fields.
 */
package com.dh.hhreader.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment host;

  private View headerRightView;

  private View toReadView;

  /**
   * findRequiredView throws if a view is absent, naming the field or method in its message.
   */
  public HomeFragment_ViewBinding(final HomeFragment host, View source) {
    super(host, source);

    this.host = host;

    host.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    host.mLayoutNoResult = Utils.findRequiredView(source, R.id.layout_no_result, "field 'mLayoutNoResult'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onClick'");
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        host.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_read, "method 'onClick'");
    toReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        host.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment host = this.host;
    // A second unbind call throws, because the first one set host to null.
    if (host == null) throw new IllegalStateException("Bindings already cleared.");
    this.host = null;

    host.mRv = null;
    host.mLayoutNoResult = null;

    headerRightView.setOnClickListener(null);
    headerRightView = null;
    toReadView.setOnClickListener(null);
    toReadView = null;

    super.unbind();
  }
}
