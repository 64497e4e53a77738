package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface BookActionContract {
    /**
     * Each action has its own success callback and its own error callback.
     */
    interface View extends BaseMvpContract.View {

        void onSubmitted();

        void onUpdated();

        void onRemoved();

        void showSubmitError(int resultCode, String message);

        void showUpdateError(int resultCode, String message);

        void showRemoveError(int resultCode, String message);

    }

    interface Presenter extends BaseMvpContract.Presenter {
    }
}
