/*
 * Shows either the user agreement (from = 0) or the disclaimer (from = 1). It sets the title,
 * shows a loading indicator and asks AgreementPresenter for the text. Either presenter callback
 * dismisses the indicator, then shows the text or toasts the error description.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.mvp.AgreementContract;
import com.dh.hhreader.mvp.AgreementPresenter;

import xyz.tongxiao.txxs.R;

public class StatementActivity extends BaseMVPActivity implements AgreementContract.View {
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private int pageType;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        // Delegates to newPresenter, so overriding that method alone swaps the presenter.
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statement;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageType = getIntent().getIntExtra("from", 0);
    }


    @Override
    public void initViews() {
        // Any other "from" value leaves the title unchanged, but the load still runs with that
        // value.
        if (pageType == 1) {
            mTvTitle.setText("免责声明");
        } else if (pageType == 0) {
            mTvTitle.setText("用户协议");
        }
        LoadingUtils.showLoading(context);
        ((AgreementPresenter) presenter).loadAgreement(pageType);
    }


    protected AgreementPresenter newPresenter() {
        return new AgreementPresenter();
    }

    @Override
    public void showAgreement(String result) {
        LoadingUtils.dismissLoading();
        mTvContent.setText(result);
    }

    @Override
    public void showError(int errorCode, String errorDesc) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorDesc);
    }


    public void showError(String code, String msg) {

    }
}
