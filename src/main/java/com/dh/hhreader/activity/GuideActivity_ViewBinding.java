/*
 * Looks up the guide's ViewPager and enter button in the source layout and assigns them to
 * GuideActivity's fields. unbind clears both and throws if called a second time. No click listener
 * is attached here because GuideActivity sets its own.
 */
package com.dh.hhreader.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class GuideActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.bootpage_pager, "field 'mViewPager'", ViewPager.class);
    target.mIvEnter = Utils.findRequiredViewAsType(source, R.id.iv_guide_enter, "field 'mIvEnter'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIvEnter = null;

    super.unbind();
  }
}
