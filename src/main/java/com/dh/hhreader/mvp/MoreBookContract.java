/*
 * Pairs a view that takes parsed MoreBookData or an HTTP code and message with a presenter that
 * adds no methods.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.MoreBookData;

public interface MoreBookContract {
    interface MoreBookView extends BaseMvpContract.BaseView {
        void showMoreBooks(MoreBookData moreBookData);

        void showError(int httpCode, String errorMessage);
    }

    interface MoreBookPresenter extends BaseMvpContract.BasePresenter {
    }
}
