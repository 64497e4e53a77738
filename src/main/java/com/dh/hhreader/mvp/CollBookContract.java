package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.CollBookBean;

import java.util.List;

/**
 * Contract for the bookshelf list view and its presenter.
 */
public interface CollBookContract {
    interface CollBookView extends BaseMvpContract.BaseView {
        void showError(int errorCode, String errorMessage);

        void showRefreshError(int errorCode, String errorMessage, boolean fromRefresh);

        void showEmpty();

        /**
         * fromRefresh is passed back alongside the books.
         */
        void showShelfBooks(List<CollBookBean> books, boolean fromRefresh);

        void showBookRemoved(CollBookBean collBook);

        void showDeleteError(int errorCode, String errorMessage);

        void showBooksRemoved(List<CollBookBean> books , boolean fromRefresh);

        /**
         * updateSuccess reports the outcome for the given bookBean.
         */
        void showBookState(boolean updateSuccess, CollBookBean bookBean);
        void showBookAdded(CollBookBean book);

    }

    interface CollBookPresenter extends BaseMvpContract.BasePresenter {
        void loadBookShelf(boolean showLoading, boolean syncServer);

        void syncDeletedBooks(boolean showLoading, boolean syncServer);

        void toggleTop(CollBookBean book);

        void removeBook(CollBookBean book);

        void deleteLocalBook(CollBookBean book);
    }
}
