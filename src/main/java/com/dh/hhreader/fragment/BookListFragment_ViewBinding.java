/*
 * Binds the navTabView view from the inflated layout into BookListFragment.mNavTabView once the
 * base binding has run, and clears that field again in unbind.
 */
package com.dh.hhreader.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.dh.hhreader.view.NavTabView;

import xyz.tongxiao.txxs.R;

public class BookListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BookListFragment target;

  public BookListFragment_ViewBinding(BookListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mNavTabView = Utils.findRequiredViewAsType(source, R.id.navTabView, "field 'mNavTabView'", NavTabView.class);
  }

  @Override
  public void unbind() {
    BookListFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavTabView = null;

    super.unbind();
  }
}
