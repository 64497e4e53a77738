/*
 * MVP contract for the user's own comments: the view shows a page of comments, errors, and the id
 * of a deleted comment.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.MyCommentBean;

public interface MyCommentContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {

        void showComments(MyCommentBean bean);

        void showError(int code, String message);

        void onCommentDeleted(long commentId);
    }

}
