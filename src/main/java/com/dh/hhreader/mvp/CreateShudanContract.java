package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface CreateShudanContract {
    interface View extends BaseMvpContract.BaseView{
        void showCreateError(int code,String message);
        void showListCreated();

        void showAddError(int code,String message);

        /**
         * The listId echoes the id given to addBooksToList.
         */
        void showBooksAdded(long listId);

        /**
         * Carries the book's id and name so the view knows which removal failed.
         */
        void showRemoveError(int code,String message,String bookId,String bookName);

        void showBookRemoved(String bookId,String bookName);
    }

    interface Presenter extends BaseMvpContract.BasePresenter{

    }
}
