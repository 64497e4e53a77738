/*
 * Presenter bound to the generic ViewApi and PresenterApi, with no methods of its own.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;

public class MyBookCommentPresenter extends BaseMvpPresenter<ViewApi> implements PresenterApi {

}
