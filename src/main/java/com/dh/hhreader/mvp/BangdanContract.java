/*
 * Pairs a view that takes a parsed BangdanBean or an HTTP error code and message with a presenter
 * that adds no methods of its own.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BangdanBean;

public interface BangdanContract {
    interface BangdanView extends BaseMvpContract.BaseView {
        void showBangdan(BangdanBean bangdanBean);

        void showError(int httpCode, String errorMessage);
    }

    interface BangdanPresenter extends BaseMvpContract.BasePresenter {
    }
}
