/*
 * Collects a feedback text of up to 200 characters plus a contact string and hands both to a
 * SubmitPresenter. initViews turns the header's right title into a submit button. It also attaches
 * a watcher that caps the text and keeps the letter counter in step. A click on that button checks
 * the content, shows a loading dialog and calls submit. Results come back through onSubmitSuccess
 * or showError, which both close the dialog.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.mvp.SubmitContract;
import com.dh.hhreader.mvp.SubmitPresenter;

import xyz.tongxiao.txxs.R;

/**
 * <p>描述：意见反馈</p>
 */
public class FeedbackActivity extends BaseMVPActivity implements SubmitContract.View {
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_letter_count)
    TextView mTvLetterCount;

    /**
     * Cap on the feedback text, used both for truncation and as the denominator of the counter,
     * e.g. "37/200".
     */
    private int maxLength = 200;

    /**
     * onClick casts presenter back to SubmitPresenter, so this must keep returning that type.
     */
    protected SubmitPresenter newPresenter() {
        return new SubmitPresenter();
    }

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        mTvTitle.setText("意见反馈");
        ViewUtils.show(mTvRightTitle);
        mTvRightTitle.setText("提交");
        mTvRightTitle.setTextColor(getResources().getColor(R.color.c_1ab7c9));
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String contentStr = s.toString();
                if (TextUtils.isEmpty(contentStr)) {
                    mTvLetterCount.setText("0/" + maxLength);
                } else {
                    int length = contentStr.length();
                    if (length > maxLength) {
                        mEtContent.setText(contentStr.substring(0, maxLength));
                        mEtContent.setSelection(maxLength);
                        mTvLetterCount.setText(maxLength + "/" + maxLength);
                    } else {
                        mTvLetterCount.setText(length + "/" + maxLength);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_header_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right:
                // Only the trimmed content is required; the contact field may be empty and is
                // passed on after trimming.
                String s = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show(context, "请输入您要反馈的问题");
                    return;
                }
                s = mEtContact.getText().toString().trim();
                // Both onSubmitSuccess and showError dismiss this loading dialog. Any new
                // result path must dismiss it too.
                LoadingUtils.showLoading(context);
                ((SubmitPresenter) presenter).submit(mEtContent.getText().toString().trim(), s);
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "感谢您的反馈,我们将及时处理您的意见.谢谢!");
        finish();
    }

    @Override
    public void showError(String code, String msg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "提交失败");
    }
}
