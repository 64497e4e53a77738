/*
 * Declares a view that receives a list of BookShelfData.ListBean entries, paired with a presenter
 * that adds no methods.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookShelfData;

import java.util.List;

public interface BookShelfContract {
    interface BookShelfView extends BaseMvpContract.BaseView {
        void showBookShelf(List<BookShelfData.ListBean> list);
    }

    interface BookShelfPresenter extends BaseMvpContract.BasePresenter {
    }
}
