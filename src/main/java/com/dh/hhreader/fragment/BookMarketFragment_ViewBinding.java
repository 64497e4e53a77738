/*
 * Binds BookMarketFragment's tab layout, pager, label and search container. Clicks on tv_type and
 * layout_search reach its onClick through DebouncingOnClickListener, which filters rapid repeated
 * clicks. The clicked views are kept in fields so that unbind can detach their listeners after
 * clearing the bound fields.
 */
package com.dh.hhreader.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import xyz.tongxiao.txxs.R;

public class BookMarketFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BookMarketFragment target;

  /**
   * Held only so that unbind can remove the listener set on this view.
   */
  private View typeClickView;

  private View searchClickView;

  public BookMarketFragment_ViewBinding(final BookMarketFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    // One lookup serves both the mTvType field and its click listener.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'mTvType' and method 'onClick'");
    target.mTvType = Utils.castView(view, R.id.tv_type, "field 'mTvType'", TextView.class);
    typeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mView = Utils.findRequiredView(source, R.id.layout_search_container, "field 'mView'");
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookMarketFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvType = null;
    target.mView = null;

    typeClickView.setOnClickListener(null);
    typeClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;

    super.unbind();
  }
}
