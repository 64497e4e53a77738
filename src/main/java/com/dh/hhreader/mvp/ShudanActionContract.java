/*
 * Declares the callbacks a screen implements to show one shudan's detail, the result of collecting
 * it and its deletion.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.ShudanBean;

/**
 * The detail, collect and delete actions each report errors through their own callback.
 */
public interface ShudanActionContract {
    interface View extends BaseMvpContract.View {
        void showShudanDetail(ShudanBean.ListBean bean);

        /**
         * Receives the id of the list that was deleted.
         */
        void showShudanDeleted(String listId);

        void showShudanDetailError(int resultCode, String message);

        void showCollected(boolean success);

        void showCollectError(int resultCode, String message);

        void showDeleteError(int resultCode, String message);

    }

    interface Presenter extends BaseMvpContract.Presenter {
    }
}
