/*
 * Declares the view callbacks for loading an agreement text: either the text itself or an error
 * code with a message.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface AgreementContract {
    interface View extends BaseMvpContract.BaseView{
        void showError(int code,String message);
        void showAgreement(String agreement);
    }

    interface Presenter extends BaseMvpContract.BasePresenter{

    }
}
