/*
 * Declares the callbacks a search screen implements for hot searches, search history and book
 * search results.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.HotSearchBean;
import com.dh.hhreader.bean.SearchHistoryBean;

import java.util.List;

public interface SearchContract {
    interface View extends BaseMvpContract.View {
        void showHotSearch(List<HotSearchBean> hotSearchBeanList);

        void showSearchHistory(List<SearchHistoryBean> searchHistoryBeanList);

        /**
         * Receives the id of one deleted entry, or -1 after SearchPresenter clears the whole
         * history.
         */
        void showHistoryDeleted(long id);

        void showSearchResults(List<BookCommonBean> list);

        void showSearchError(int resultCode, String message);

    }

    interface Presenter extends BaseMvpContract.Presenter {
    }
}
