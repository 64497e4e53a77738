/*
 * Binds FeedbackActivity's two input fields and letter counter to views in the source layout and
 * routes clicks on the header's right title to its onClick; unbind reverses this before handing
 * over to the base binding.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedbackActivity target;

  private View viewHeaderRight;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three ids.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mTvLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_letter_count, "field 'mTvLetterCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right, "method 'onClick'");
    viewHeaderRight = view;
    // The debouncing listener ignores a tap that follows another too quickly, which guards against
    // one rapid double tap calling onClick, and thus submit, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mEtContact = null;
    target.mTvLetterCount = null;

    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;

    super.unbind();
  }
}
