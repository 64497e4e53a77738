/*
 * MVP contract for the curated recommendation list; the view gets the parsed sections, which may
 * be null, or an error.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.JingxuanData;

import java.util.List;

public interface RecommendContract {

    interface Presenter extends BaseMvpContract.BasePresenter {

    }

    interface View extends BaseMvpContract.BaseView {
        void showRecommend(List<JingxuanData> list);

        void showError(int code, String message);
    }

}
