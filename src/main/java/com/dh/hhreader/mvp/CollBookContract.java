/*
 * Declares the bookshelf view's callbacks and the operations its presenter must offer: loading the
 * shelf, syncing deletions, toggling top state, removing books and clearing a book's cache.
 * fromRefresh flags let the view tell refresh results and refresh errors apart from others.
 */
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

        /**
         * fromRefresh tells the view whether the failed load came from a refresh.
         */
        void showRefreshError(int errorCode, String errorMessage, boolean fromRefresh);

        void showLoading();

        void showShelfBooks(List<CollBookBean> books, boolean fromRefresh);

        void showCacheCleared(CollBookBean collBook);

        void showDeleteError(int errorCode, String errorMessage);

        void showSyncedBooks(List<CollBookBean> books , boolean fromRefresh);

        /**
         * isTop is the book's top state after the toggle.
         */
        void showBookState(boolean isTop, CollBookBean bookBean);
        void showBookDeleted(CollBookBean book);

    }

    interface CollBookPresenter extends BaseMvpContract.BasePresenter {
        void loadBookShelf(boolean showLoading, boolean syncServer);

        void syncDeletedBooks(boolean showLoading, boolean syncServer);

        void toggleTop(CollBookBean book);

        void removeBook(CollBookBean book);

        void clearBookCache(CollBookBean book);
    }
}
