/*
 * Gives the settings screen the results of its two actions, a version check and a logout; neither
 * action has an error callback.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.CurrentVersionBean;

public interface SettingContract {
    interface View extends BaseMvpContract.View {

        /**
         * Receives the parsed version data after its a2z table has been stored.
         */
        void showVersion(CurrentVersionBean currentVersionBean);

        /**
         * Called after the session logout has finished off the main thread.
         */
        void onLoggedOut();
    }

    interface Presenter extends BaseMvpContract.Presenter {

    }
}
