/*
 * Connects MyFragment's annotated fields and its onClick handler to views in the inflated layout.
 * The constructor looks up each view by id, casts the ones bound to ImageView, TextView or
 * SmartRefreshLayout fields, and gives every clickable view a debouncing listener that forwards to
 * target.onClick. It keeps its own reference to each clickable view so that unbind can detach the
 * listeners. unbind clears the fragment's fields and may run only once per binding.
 */
package com.dh.hhreader.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private MyFragment target;

  /**
   * Held only so unbind can remove listeners; rows such as tv_shudan have no field in the
   * fragment, so these are their only references here.
   */
  private View unLoginAvatarView;
  private View loginView;
  private View avatarView;
  private View messageView;
  private View shudanView;
  private View bookCommentsView;
  private View cloudShelfView;
  private View feedbackView;
  private View settingView;
  private View cacheManagerView;
  private View goodCommentView;
  private View nightModeView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    // The base binding runs first, and unbind mirrors this by calling super last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field or
    // method in that error.
    target.mIvBg = Utils.findRequiredView(source, R.id.layout_bg, "field 'mIvBg'");
    view = Utils.findRequiredView(source, R.id.layout_avatar_unlogin, "field 'mLayoutUnLogin' and method 'onClick'");
    target.mLayoutUnLogin = view;
    unLoginAvatarView = view;
    // Butterknife's DebouncingOnClickListener suppresses rapid repeat clicks shared across all
    // such listeners, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login, "field 'mLayoutLogin' and method 'onClick'");
    target.mLayoutLogin = view;
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The avatar is both a field and a click source, so the raw view is kept for unbind while the
    // field gets the checked ImageView cast.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onClick'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // These menu rows bind only the click handler; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_shudan, "method 'onClick'");
    shudanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book_comments, "method 'onClick'");
    bookCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cloud_shelf, "method 'onClick'");
    cloudShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cache_manager, "method 'onClick'");
    cacheManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_good_comment, "method 'onClick'");
    goodCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_night_mode, "method 'onClick'");
    nightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind call fails here instead of touching already cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after unbind.
    target.mIvBg = null;
    target.mLayoutUnLogin = null;
    target.mLayoutLogin = null;
    target.mIvAvatar = null;
    target.mTvID = null;
    target.mIvMessage = null;
    target.mTvUsername = null;
    target.mSmartRefreshLayout = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the fragment.
    unLoginAvatarView.setOnClickListener(null);
    unLoginAvatarView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    shudanView.setOnClickListener(null);
    shudanView = null;
    bookCommentsView.setOnClickListener(null);
    bookCommentsView = null;
    cloudShelfView.setOnClickListener(null);
    cloudShelfView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    cacheManagerView.setOnClickListener(null);
    cacheManagerView = null;
    goodCommentView.setOnClickListener(null);
    goodCommentView = null;
    nightModeView.setOnClickListener(null);
    nightModeView = null;

    // Base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
