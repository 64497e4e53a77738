/*
 * Lists the callbacks a book detail screen receives: separate error channels for fetching, liking,
 * adding and other failures, plus results for detail loading, chapter caching, shelf add and
 * removal, and like state. The presenter interface adds nothing to its base.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookDetailData;
import com.dh.hhreader.bean.CollBookBean;

public interface BookDetailContract {

    interface BookDetailView extends BaseMvpContract.BaseView {
        void showFetchError(int httpCode, String message);
        void showLoading();
        void showCacheState(boolean isSuccess, String msg, CollBookBean collBook);
        void showBookDetail(BookDetailData bookDetailData);
        void showBookRemoved(CollBookBean collBook);
        void showLikeError(int httpCode, String message);
        void showLike(boolean like);
        void showAddError(int httpCode, String message);
        /**
         * isBansui arrives unchanged from the presenter call that produced this result.
         */
        void showLocalBook(CollBookBean bookBean, boolean isBansui);
        void showShelfStatus(boolean isSuccess, CollBookBean bookBean, boolean isBansui);
        void showError(int httpCode, String errorMessage);
    }

    interface BookDetailPresenter extends BaseMvpContract.BasePresenter {
    }
}
