/*
 * Binds BaseActivity's header views from a source view and wires the left header icon to
 * target.back; unbind undoes all of it. The constructor lets the parent binding run first, then
 * looks up each view by id. Apart from the left icon, the views come from optional lookups, so a
 * layout without one leaves that field null rather than failing. unbind clears the fields and the
 * click listener before handing off to the parent, and it may run only once.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class BaseActivity_ViewBinding extends MyBaseActivity_ViewBinding {
  private BaseActivity target;

  /**
   * Kept so unbind can remove the click listener it set, even after target's fields have been
   * nulled.
   */
  private View headerLeftView;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.iv_header_left);
    target.mIvClose = Utils.castView(view, R.id.iv_header_left, "field 'mIvClose'", ImageView.class);
    // The left icon may be missing from the layout; then no listener is set and unbind has nothing
    // to detach.
    if (view != null) {
      headerLeftView = view;
      // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap calls back once
      // instead of twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.back(v);
        }
      });
    }
    target.mViewStatusBarPlace = source.findViewById(R.id.view_status_bar_place);
    target.mIvRight = Utils.findOptionalViewAsType(source, R.id.iv_header_right, "field 'mIvRight'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_mid, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_right, "field 'mTvRightTitle'", TextView.class);
    target.mViewHeaderLine = source.findViewById(R.id.view_header_line);
    target.mTvLeftTitle = Utils.findOptionalViewAsType(source, R.id.tv_header_left, "field 'mTvLeftTitle'", TextView.class);
    target.mLayoutHeaderRight = Utils.findOptionalViewAsType(source, R.id.layout_header_right, "field 'mLayoutHeaderRight'", RelativeLayout.class);
    target.mLayoutHeaderLeft = Utils.findOptionalViewAsType(source, R.id.layout_header_left, "field 'mLayoutHeaderLeft'", RelativeLayout.class);
    target.mLayoutHeader = Utils.findOptionalViewAsType(source, R.id.layout_header_container, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutHeaderOuter = Utils.findOptionalViewAsType(source, R.id.layout_header, "field 'mLayoutHeaderOuter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind finds target already null and throws here, before touching any state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mViewStatusBarPlace = null;
    target.mIvRight = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mViewHeaderLine = null;
    target.mTvLeftTitle = null;
    target.mLayoutHeaderRight = null;
    target.mLayoutHeaderLeft = null;
    target.mLayoutHeader = null;
    target.mLayoutHeaderOuter = null;

    if (headerLeftView != null) {
      headerLeftView.setOnClickListener(null);
      headerLeftView = null;
    }

    // The parent's bindings are cleared last, after this class's own fields and listener.
    super.unbind();
  }
}
