/*
 * Connects SearchActivity's annotated fields to views in its inflated layout. Taps on iv_delete,
 * iv_change and tv_confirm go to the activity's onClick, which switches on the view id. Only
 * iv_delete is also stored in an activity field; iv_change and tv_confirm are bound purely as
 * click targets. All three click views are kept here so unbind can remove their listeners after
 * nulling the activity's fields, and unbind must be called at most once.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dh.hhreader.view.MyViewGroupLimitRow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View viewChange;

  private View viewDelete;

  private View viewConfirm;

  /**
   * The base binding runs first. Each required lookup throws if its id is missing, naming the
   * quoted field or method in the message. Every click listener is a ButterKnife debouncing
   * listener that forwards to onClick.
   */
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRvHot = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot, "field 'mRvHot'", RecyclerView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mViewGroupLimitRow = Utils.findRequiredViewAsType(source, R.id.viewGroup_limitRow, "field 'mViewGroupLimitRow'", MyViewGroupLimitRow.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mLayoutNoResult = Utils.findRequiredView(source, R.id.layout_no_result, "field 'mLayoutNoResult'");
    target.mLayoutHotSearch = Utils.findRequiredView(source, R.id.layout_hot_search, "field 'mLayoutHotSearch'");
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for its click; no field on the activity receives this view.
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'onClick'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Nulling target first is what makes a repeated unbind throw here, before the listener views,
    // which are already null by then, are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHot = null;
    target.mRv = null;
    target.mSmartRefreshLayout = null;
    target.mViewGroupLimitRow = null;
    target.mEtSearch = null;
    target.mLayoutNoResult = null;
    target.mLayoutHotSearch = null;
    target.view1 = null;
    target.tv1 = null;
    target.mIvDelete = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    super.unbind();
  }
}
