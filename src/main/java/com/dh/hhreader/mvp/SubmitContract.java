/*
 * MVP contract whose view is told only that a feedback submit succeeded.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface SubmitContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {

        void onSubmitSuccess();

    }

}
