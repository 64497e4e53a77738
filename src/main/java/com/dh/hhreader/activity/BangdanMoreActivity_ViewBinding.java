/*
 * Binds BangdanMoreActivity's tab strip and ViewPager on top of the base header bindings and
 * clears them again in unbind.
 */
package com.dh.hhreader.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import xyz.tongxiao.txxs.R;

public class BangdanMoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BangdanMoreActivity target;

  public BangdanMoreActivity_ViewBinding(BangdanMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BangdanMoreActivity target = this.target;
    // Calling unbind twice throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
