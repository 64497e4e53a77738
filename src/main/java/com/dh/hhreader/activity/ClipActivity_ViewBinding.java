/*
 * Binds ClipActivity's crop view and routes debounced clicks on the header's right text to its
 * onClick; unbind clears both before the base class releases the shared header views.
 */
package com.dh.hhreader.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dh.hhreader.view.clipview.ClipImageView;

import xyz.tongxiao.txxs.R;

public class ClipActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ClipActivity target;

  private View viewHeaderRight;

  public ClipActivity_ViewBinding(final ClipActivity target, View source) {
    super(target, source);

    this.target = target;

    target.clipImageView = Utils.findRequiredViewAsType(source, R.id.clipiv_src_pic, "field 'clipImageView'", ClipImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_header_right, "method 'onClick'");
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
    ClipActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than release views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipImageView = null;

    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;

    super.unbind();
  }
}
