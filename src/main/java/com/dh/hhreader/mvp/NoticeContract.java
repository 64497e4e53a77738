/*
 * Declares the single callback a notice screen implements to receive a parsed notice.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.NoticeBean;

public interface NoticeContract {
    interface View extends BaseMvpContract.View {

        void showNotice(NoticeBean noticeBean);
    }

    interface Presenter extends BaseMvpContract.Presenter {
    }
}
