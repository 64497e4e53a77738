/*
 * Binds AddCommentActivity's content views and sends clicks on the header's right button to
 * activity.onClick through ButterKnife's debouncing listener. unbind clears those references and
 * the listener, then lets the base binding clear the shared header fields.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class AddCommentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddCommentActivity activity;

  private View headerRightView;

  public AddCommentActivity_ViewBinding(final AddCommentActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtContent'", EditText.class);
    activity.mTvLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_letter_count, "field 'mTvLetterCount'", TextView.class);
    // Required lookup: ButterKnife throws if the layout has no tv_header_right.
    headerRightView = Utils.findRequiredView(source, R.id.tv_header_right, "method 'onClick'");
    headerRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    AddCommentActivity activity = this.activity;
    // A second unbind fails here because the activity reference was already nulled.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mEtContent = null;
    activity.mTvLetterCount = null;

    headerRightView.setOnClickListener(null);
    headerRightView = null;

    // The subclass fields are cleared first, then the base binding clears the header views it
    // bound.
    super.unbind();
  }
}
