/*
 * Declares the contracts between a screen's view and its presenter: a view reports failures
 * through showError with a string code, and a presenter is bound by attachView and released by
 * detachView.
 */
package com.dh.commonlibrary.base;

/**
 * Root of the MVP contracts: the views and presenters of every screen extend these.
 */
public interface BaseMvpContract {

    interface BaseView {
        /** Reports a failed request or action to the view. */
        void showError(String code, String msg);
    }

    interface View extends BaseView {
    }

    interface BasePresenter {
        /** The view is the activity or fragment that owns the presenter. */
        void attachView(Object view);

        void detachView();
    }

    interface Presenter extends BasePresenter {
    }
}
