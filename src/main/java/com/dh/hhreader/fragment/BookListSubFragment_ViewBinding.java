/*
 * Binds the list and refresh views into BookListSubFragment. The parent binding has already bound
 * the same layout ids into the CommonListFragment fields of the same names, so both sets of fields
 * refer to the same views. unbind clears the subclass fields, then lets the parent clear its own.
 */
package com.dh.hhreader.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class BookListSubFragment_ViewBinding extends CommonListFragment_ViewBinding {
  private BookListSubFragment target;

  public BookListSubFragment_ViewBinding(BookListSubFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BookListSubFragment target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSmartRefreshLayout = null;

    super.unbind();
  }
}
