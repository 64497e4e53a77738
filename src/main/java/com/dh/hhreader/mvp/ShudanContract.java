/*
 * Declares the callbacks for showing a user's shudan page and their collected shudans, each paired
 * with its own error callback.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.bean.ShudanCollectBean;

public interface ShudanContract {
    interface View extends BaseMvpContract.View {

        void showShudan(ShudanBean bean);

        void showShudanCollect(ShudanCollectBean bean);

        void showShudanError(int resultCode, String message);

        void showShudanCollectError(int resultCode, String message);
    }

    interface Presenter extends BaseMvpContract.Presenter {
    }
}
