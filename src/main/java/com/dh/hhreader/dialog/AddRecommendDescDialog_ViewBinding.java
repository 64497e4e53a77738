/*
 * Binds AddRecommendDescDialog's five view fields to their views by id, and clears them again on
 * unbind.
 */
package com.dh.hhreader.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class AddRecommendDescDialog_ViewBinding implements Unbinder {
  private AddRecommendDescDialog target;

  /**
   * Looks up each id in source and casts it to the field's type. A missing view or a wrong type
   * makes findRequiredViewAsType throw, so the layout must contain all five ids.
   */
  @UiThread
  public AddRecommendDescDialog_ViewBinding(AddRecommendDescDialog target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_recommend_desc, "field 'mEtDesc'", EditText.class);
    target.mTvLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_letter_count, "field 'mTvLetterCount'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws. Target is cleared before the fields, so any
    // later call fails at once.
    AddRecommendDescDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mRatingBar = null;
    target.mEtDesc = null;
    target.mTvLetterCount = null;
    target.mTvConfirm = null;
  }
}
