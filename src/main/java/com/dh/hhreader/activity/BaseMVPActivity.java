/*
 * Creates the subclass's presenter once binding completes and attaches this activity as its view;
 * onDestroy detaches it.
 */
package com.dh.hhreader.activity;

import com.dh.commonlibrary.base.BaseMvpContract;

/**
 * 抽象mvp基类
 */

public abstract class BaseMVPActivity<T extends BaseMvpContract.BasePresenter> extends BaseActivity {

  protected T presenter;

  @Override
  protected void onBindComplete() {
    attachPresenter(createPresenter());
  }

  /**
   * A null presenter is allowed: the field stays null and nothing is attached or detached.
   */
  private void attachPresenter(T presenter) {
    this.presenter = presenter;
    if (this.presenter != null) {
      this.presenter.attachView(this);
    }
  }

  protected abstract T createPresenter();
  //提供createPresenter()方法用于创建相应的Presenter

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
  }


}
