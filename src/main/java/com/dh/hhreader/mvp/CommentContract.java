package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.CommentListData;
import com.dh.hhreader.bean.ReviewBean;

public interface CommentContract {
    interface View extends BaseMvpContract.BaseView{
        void showError(int code,String message);
        void showComments(CommentListData comments);

        void showDeleteError(int code,String message);

        /**
         * Receives the same review object that was passed to deleteComment, not one parsed from the
         * response.
         */
        void showCommentDeleted(ReviewBean review);
    }

    interface Presenter extends BaseMvpContract.BasePresenter{

    }
}
