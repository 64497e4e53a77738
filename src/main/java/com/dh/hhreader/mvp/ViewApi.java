/*
 * Marker view interface that adds nothing to BaseMvpContract.BaseView.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;

public interface ViewApi extends BaseMvpContract.BaseView {

}
