/*
 * Pairs a view that takes a list of BookListBean or an error code and message with a presenter
 * that adds no methods of its own.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookListBean;

import java.util.List;

public interface BookListContract {
    interface BookListView extends BaseMvpContract.BaseView {
        void showBookList(List<BookListBean> list);

        void showError(int code, String errorMsg);
    }

    interface BookListPresenter extends BaseMvpContract.BasePresenter {
    }
}
