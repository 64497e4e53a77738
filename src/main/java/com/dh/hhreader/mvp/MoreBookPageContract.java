/*
 * Same shape as MoreBookContract: the view takes MoreBookData or an error code and message, and
 * the presenter adds no methods.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.MoreBookData;

public interface MoreBookPageContract {
    interface MoreBookPageView extends BaseMvpContract.BaseView {
        void showMoreBooks(MoreBookData moreBookData);

        void showError(int errorCode, String errorMessage);

    }

    interface MoreBookPagePresenter extends BaseMvpContract.BasePresenter {
    }
}
