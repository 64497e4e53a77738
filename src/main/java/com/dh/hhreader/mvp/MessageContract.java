/*
 * MVP contract whose view shows one parsed MessageBean; the presenter declares nothing beyond the
 * base.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.MessageBean;

public interface MessageContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {

        void showMessage(MessageBean messageBean);

    }

}
