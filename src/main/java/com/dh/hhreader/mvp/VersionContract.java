/*
 * MVP contract for version checks: the view gets the parsed version info with the caller's
 * handleByUser flag, and whether a download task is pending.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.CurrentVersionBean;

public interface VersionContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {
        void showVersion(CurrentVersionBean currentVersionBean, boolean handleByUser);

        void showDownloadTask(boolean hasTask);
    }

}
