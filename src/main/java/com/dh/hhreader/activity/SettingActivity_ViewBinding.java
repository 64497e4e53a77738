/*
 * Connects SettingActivity to its layout. The constructor looks up the two value labels into the
 * target's fields and six clickable views, and gives each clickable view a
 * DebouncingOnClickListener that forwards to target.onClick. It keeps each clickable view so that
 * unbind can detach its listener. unbind nulls the fields and listeners, and a second call throws.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which then serves as the already-cleared marker.
   */
  private SettingActivity target;

  /**
   * This and the five view fields below are kept only so unbind can remove their listeners.
   */
  private View viewLogout;

  private View viewDownloadSet;

  private View viewFavSettingTitle;

  private View viewStatement;

  private View viewUserPrivacy;

  private View viewCheckUpdate;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or not a TextView; the quoted text names
    // the field in that error.
    target.mTvDownloadSetting = Utils.findRequiredViewAsType(source, R.id.tv_download_setting_value, "field 'mTvDownloadSetting'", TextView.class);
    target.mTvGenderSetting = Utils.findRequiredViewAsType(source, R.id.tv_gender_setting_value, "field 'mTvGenderSetting'", TextView.class);
    // findRequiredView throws if tv_logout is not in the layout; the quoted text names the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    viewLogout = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a double tap
    // does not open two dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_set, "method 'onClick'");
    viewDownloadSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fav_setting_title, "method 'onClick'");
    viewFavSettingTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statement, "method 'onClick'");
    viewStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "method 'onClick'");
    viewUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDownloadSetting = null;
    target.mTvGenderSetting = null;

    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewDownloadSet.setOnClickListener(null);
    viewDownloadSet = null;
    viewFavSettingTitle.setOnClickListener(null);
    viewFavSettingTitle = null;
    viewStatement.setOnClickListener(null);
    viewStatement = null;
    viewUserPrivacy.setOnClickListener(null);
    viewUserPrivacy = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
