/*
 * Connects ShudanDetailActivity to its layout. It binds the list and the edit label, and gives the
 * edit label and the header-right view debouncing click listeners that call target.onClick. unbind
 * nulls the fields and listeners, and a second call throws IllegalStateException.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class ShudanDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShudanDetailActivity target;

  private View viewEdit;

  private View viewHeaderRight;

  public ShudanDetailActivity_ViewBinding(final ShudanDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    // One lookup serves both the field and the click; castView throws if tv_edit is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Kept in viewHeaderRight only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onClick'");
    viewHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShudanDetailActivity target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvEdit = null;

    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;

    super.unbind();
  }
}
