/*
 * Screen for writing a comment on a book. The book id comes from the intent, input is capped at
 * 300 characters with a live counter, and tapping the header's right button shows a rules dialog
 * before asking the ReviewPresenter to post. On success it dismisses the loading view, posts a
 * CommentChangeEvent carrying the returned ReviewBean, sets RESULT_OK and finishes. On the
 * int-coded error it dismisses the loading view and shows the message.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.bean.event.CommentChangeEvent;
import com.dh.hhreader.mvp.ReviewContract;
import com.dh.hhreader.mvp.ReviewPresenter;
import com.dh.hhreader.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

/**
 * Description: 添加评论页
 */
public class AddCommentActivity extends BaseMVPActivity implements ReviewContract.View {
    @BindView(R.id.et_feedback)
    EditText mEtContent;
    @BindView(R.id.tv_letter_count)
    TextView mTvLetterCount;

    /**
     * Defaults to 0 when the intent has no "bookId" extra.
     */
    private int bookId;
    private final int maxLength = 300;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return createReviewPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bookId = getIntent().getIntExtra("bookId", 0);
    }

    @Override
    public void initViews() {
        mTvTitle.setText("编辑评论");
        mTvRightTitle.setText("发送");
        mTvRightTitle.setTextColor(getResources().getColor(R.color.c_1ab7c9));

        // Counter reads "count/300", for example "0/300" at start.
        mTvLetterCount.setText(String.format("%1$d/%2$d", 0, maxLength));

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String textStr = charSequence.toString();
                if (TextUtils.isEmpty(textStr)) {
                    mTvLetterCount.setText(String.format("%1$d/%2$d", 0, maxLength));
                } else {
                    // Calling setText from onTextChanged fires this watcher again, but the second
                    // pass sees at most 300 characters and stops there. Pasting 310 characters
                    // keeps the first 300, moves the cursor to the end and shows "300/300".
                    if (textStr.length() > maxLength) {
                        textStr = textStr.substring(0, maxLength);
                        mEtContent.setText(textStr);
                        mEtContent.setSelection(maxLength);
                    }
                    mTvLetterCount.setText(String.format("%1$d/%2$d", textStr.length(), maxLength));
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * onClick casts presenter to ReviewPresenter, so any override must still return a
     * ReviewPresenter.
     */
    protected ReviewPresenter createReviewPresenter() {
        return new ReviewPresenter();
    }

    @OnClick({R.id.tv_header_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right:
                // Input is trimmed, so text made only of whitespace counts as empty and is
                // rejected with a toast.
                final String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context, "请输入评论内容");
                    return;
                }
                DialogUtils.showCustomDialog(context, "发布", "禁止发布以下内容，违法规定将封号处理 1. 催更 2. 内容杂乱不明确 3. 人身攻击 4. 广告及垃圾信息(含QQ\\微信号)",
                        "取消", "确认", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // The loading view stays up until showReview or showError(int,
                                // String) dismisses it.
                                LoadingUtils.showLoading(context);
                                ((ReviewPresenter) presenter).makeComment(bookId, content, -1);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void showReview(ReviewBean bean) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "评论成功");
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        CommentChangeEvent commentChangeEvent = new CommentChangeEvent();
        commentChangeEvent.setType(2);
        commentChangeEvent.setReviewBean(bean);
        EventBus.getDefault().post(commentChangeEvent);
        finish();
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }


}
