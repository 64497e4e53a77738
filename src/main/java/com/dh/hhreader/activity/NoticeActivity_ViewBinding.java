/*
 * Butter Knife binding for NoticeActivity that binds the base activity's views, then looks up the
 * required tab layout and pager, which throws if the layout lacks either. unbind nulls both
 * fields, then runs the parent unbind.
 */
package com.dh.hhreader.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import xyz.tongxiao.txxs.R;

public class NoticeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoticeActivity target;

  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // The parent releases its own views after this class has cleared its fields.
    super.unbind();
  }
}
