/*
 * Creates a presenter and attaches this fragment to it during onCreateView, before initData and
 * initView, and detaches it in onDestroy after the views are unbound; a null presenter is skipped
 * both times.
 */
package com.dh.hhreader.fragment;

import com.dh.commonlibrary.base.BaseMvpContract;

public abstract class BaseMVPFragment<T extends BaseMvpContract.BasePresenter> extends BaseFragment {
    protected T presenter;

    @Override
    protected void initPresenter() {
        presenter = createPresenter();
        if(presenter!=null){
            presenter.attachView(this);
        }
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detachView();
        }
    }
}
