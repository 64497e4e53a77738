/*
 * Butter Knife binding for MyBaseActivity that looks up the toolbar as an optional view, so a
 * layout without R.id.toolbar leaves mToolbar null instead of failing; unbind clears it once.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class MyBaseActivity_ViewBinding implements Unbinder {
  private MyBaseActivity target;

  public MyBaseActivity_ViewBinding(MyBaseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyBaseActivity target = this.target;
    // A second unbind call throws here, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
