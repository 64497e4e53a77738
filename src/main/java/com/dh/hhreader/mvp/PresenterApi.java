/*
 * Marker presenter interface that adds nothing to BaseMvpContract.BasePresenter.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface PresenterApi extends BaseMvpContract.BasePresenter {

}
