/*
 * Binds ChooseBookActivity's list, labels, search field and close icon to their layout views, and
 * sends debounced clicks on the add button, the close icon and the search button to the activity's
 * single onClick. unbind clears every field and detaches the three listeners; the base class binds
 * and releases the shared header views.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class ChooseBookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseBookActivity target;

  private View viewAdd;

  private View viewClose;

  private View viewSearch;

  public ChooseBookActivity_ViewBinding(final ChooseBookActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mTvChooseBookCount = Utils.findRequiredViewAsType(source, R.id.tv_choose_book_count, "field 'mTvChooseBookCount'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    View view;
    // The add button is both a field and a click target, so it is found once and then cast, and
    // the view is kept in viewAdd for unbind.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onClick'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvBottom1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom1, "field 'mTvBottom1'", TextView.class);
    target.mTvBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom2, "field 'mTvBottom2'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // Same pattern for the close icon, which is kept as mIvClosed and also routes clicks to
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClosed' and method 'onClick'");
    target.mIvClosed = Utils.castView(view, R.id.iv_close, "field 'mIvClosed'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search button only takes clicks, so no field is set and only the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseBookActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mTvChooseBookCount = null;
    target.mLayoutBottom = null;
    target.mTvAdd = null;
    target.mTvBottom1 = null;
    target.mTvBottom2 = null;
    target.mEtSearch = null;
    target.mIvClosed = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    super.unbind();
  }
}
