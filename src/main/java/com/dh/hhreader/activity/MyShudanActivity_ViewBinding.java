/*
 * Butter Knife binding for MyShudanActivity that first binds the base activity's views, then looks
 * up the tab layout, the pager and the create button as required views, which throws if the layout
 * lacks one. The button click goes through a DebouncingOnClickListener that ignores rapid repeat
 * clicks. unbind clears the fields, detaches the listener and then lets the parent unbind.
 */
package com.dh.hhreader.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import xyz.tongxiao.txxs.R;

public class MyShudanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyShudanActivity target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View viewTvCreateShudan;

  public MyShudanActivity_ViewBinding(final MyShudanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    viewTvCreateShudan = Utils.findRequiredView(source, R.id.tv_create_shudan, "method 'onClick'");
    viewTvCreateShudan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyShudanActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    viewTvCreateShudan.setOnClickListener(null);
    viewTvCreateShudan = null;

    // The parent unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
