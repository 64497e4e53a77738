/*
 * Declares the outcomes a book list editing screen receives: creating a list, updating its title,
 * description and books, and updating its cover, each with its own error callback.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface CreateShudanContract {
    interface View extends BaseMvpContract.BaseView{
        void showCreateError(int code,String message);
        /**
         * Takes no data, so the new list's id is not passed back.
         */
        void showListCreated();

        void showUpdateError(int code,String message);

        /**
         * The listId echoes the id given to updateBookList.
         */
        void showListUpdated(long listId);

        /**
         * Carries back the title and description given to updateCover.
         */
        void showCoverError(int code,String message,String title,String desc);

        void showCoverUpdated(String title,String desc);
    }

    interface Presenter extends BaseMvpContract.BasePresenter{

    }
}
