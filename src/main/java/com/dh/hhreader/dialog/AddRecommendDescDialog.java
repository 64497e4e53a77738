/*
 * Shows a dialog for writing a short recommendation, with a cover image, a rating bar and a text
 * box. It keeps a live letter counter and caps the text at 30 characters. BaseDialog binds the
 * views and then calls initView, so the text watcher is attached during construction, before this
 * class's own constructor body runs.
 */
package com.dh.hhreader.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import xyz.tongxiao.txxs.R;

public class AddRecommendDescDialog extends BaseDialog {

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.et_recommend_desc)
    EditText mEtDesc;
    @BindView(R.id.tv_letter_count)
    TextView mTvLetterCount;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * The cap on the text length. As a constant it already holds 30 when BaseDialog's constructor
     * calls initView.
     */
    private final int maxLength = 30;

    public AddRecommendDescDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_recommend_dialog;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                if (TextUtils.isEmpty(s)){
                    mTvLetterCount.setText("0/" + maxLength);
                }else {
                    int length = s.length();
                    // Over the cap, the text is cut to its first 30 characters and the cursor is
                    // moved to the end. setText calls this method again with exactly 30
                    // characters, which takes the plain branch, so the loop stops after one pass.
                    // For example, pasting 31 characters leaves 30 and shows 30/30.
                    if (length> maxLength){
                        String substring = s.substring(0, maxLength);
                        mEtDesc.setText(substring);
                        mEtDesc.setSelection(maxLength);
                        mTvLetterCount.setText(maxLength + "/" + maxLength);
                    }else {
                        mTvLetterCount.setText(length + "/" + maxLength);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
