/*
 * MVP contract for a review view that gets one parsed ReviewBean or an error code and message.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.ReviewBean;

public interface ReviewContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {
        void showReview(ReviewBean reviewBean);

        void showError(int code, String message);
    }
}
