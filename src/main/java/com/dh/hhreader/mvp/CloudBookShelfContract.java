/*
 * Declares the callbacks a cloud bookshelf screen gets from its presenter: the fetched shelf, a
 * stored-versus-incoming book pair for a conflict, and deletion outcomes, with separate error
 * callbacks for fetching and for deleting.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;

import java.util.List;

public interface CloudBookShelfContract {
    interface View extends BaseMvpContract.BaseView{
        /**
         * Errors from fetching the shelf; delete failures go to showDeleteError instead.
         */
        void showError(int code,String message);
        void showBookShelf(BookShelfData bookShelf);
        /**
         * Receives the locally stored copy first and the incoming book second.
         */
        void showBookConflict(CollBookBean localBook,CollBookBean remoteBook);
        void showDeleteError(int code,String message);
        /**
         * Gets back the same list that was sent for deletion.
         */
        void showBooksDeleted(List<BookShelfData.ListBean> books);
    }

    interface Presenter extends BaseMvpContract.BasePresenter{

    }
}
