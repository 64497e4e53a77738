/*
 * Binds CatalogActivity's list view and a debounced click on the header's right icon that calls
 * its onClick, then undoes both on unbind.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class CatalogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CatalogActivity target;

  private View viewHeaderRight;

  public CatalogActivity_ViewBinding(final CatalogActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", ListView.class);
    View view;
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
    CatalogActivity target = this.target;
    // Unbind is one-shot: target is cleared first, so a second call throws, and this class's field
    // and listener are released before the base class's unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;

    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;

    super.unbind();
  }
}
