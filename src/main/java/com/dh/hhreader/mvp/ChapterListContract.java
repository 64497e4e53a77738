/*
 * Pairs a view that takes a chapter list or an error code and message with a presenter that adds
 * no methods of its own.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookChapterBean;

import java.util.List;

public interface ChapterListContract {

    interface ChapterListView extends BaseMvpContract.BaseView {
        void showError(int errorCode, String errorMessage);

        void showChapters(List<BookChapterBean> list);

    }

    interface ChapterListPresenter extends BaseMvpContract.BasePresenter {
    }
}
