/*
 * Binds the content TextView by id into StatementActivity.mTvContent, failing if the view is
 * missing from the layout.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class StatementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private StatementActivity target;

  public StatementActivity_ViewBinding(StatementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    StatementActivity target = this.target;
    // Throws on a second unbind; otherwise it clears the field and then the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;

    super.unbind();
  }
}
